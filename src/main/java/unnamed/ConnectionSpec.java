/*
 * Two shared specs mark a connection as TLS or cleartext; apply changes a socket only for a TLS
 * spec.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpec {
    public static final ConnectionSpec MODERN_TLS = new ConnectionSpec(true);
    public static final ConnectionSpec CLEARTEXT = new ConnectionSpec(false);

    public final boolean tls;

    public ConnectionSpec(boolean tls) {
        this.tls = tls;
    }

    public boolean isTls() {
        return tls;
    }

    /** Drops weak cipher suites from a TLS socket. */
    public void apply(SSLSocket socket, boolean isFallback) {
        // A cleartext spec leaves the socket untouched.
        if (tls) {
            SslCipherUtils.restrictCipherSuites(socket);
        }
    }
}
