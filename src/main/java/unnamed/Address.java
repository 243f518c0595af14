/*
 * Immutable description of a connection target; equalsNonHost lets two targets that differ only by
 * host be treated alike.
 */
package unnamed;

import java.net.Proxy;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/** Where and how a connection is made. */
public final class Address {
    public final String host;
    public final int port;
    public final Proxy proxy;
    public final SSLSocketFactory sslSocketFactory;
    public final HostnameVerifier hostnameVerifier;

    public Address(String host, int port, Proxy proxy, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.host = host;
        this.port = port;
        this.proxy = proxy;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * The three reference fields compare with Objects.equals, so two nulls match; for example two
     * direct addresses on port 443 with no TLS objects match whatever their hosts, and that must
     * not be null.
     */
    public boolean equalsNonHost(Address that) {
        return port == that.port && Objects.equals(proxy, that.proxy)
                && Objects.equals(sslSocketFactory, that.sslSocketFactory) && Objects.equals(hostnameVerifier, that.hostnameVerifier);
    }
}
