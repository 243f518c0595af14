/*
 * Holds one RealConnectionPool, created with 5 and 300000 (5 * 60 * 1000).
 */
package unnamed;

public final class ConnectionPool {
    public final RealConnectionPool delegate = new RealConnectionPool(5, 5 * 60 * 1000L);
}
