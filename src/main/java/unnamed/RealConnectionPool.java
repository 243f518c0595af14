package unnamed;

/** Idle connections: the JDK URL connection keeps them alive itself, so this holds only the limits. */
public final class RealConnectionPool {
    public final int maxIdleConnections;
    public final long keepAliveMillis;

    public RealConnectionPool(int maxIdleConnections, long keepAliveMillis) {
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveMillis = keepAliveMillis;
    }
}
