package unnamed;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

/** Package-internal access points that HttpClient fills in. */
public abstract class InternalAccess {
    public static InternalAccess instance;

    public abstract void addHeaderLine(Headers.Builder builder, String line);

    public abstract void addHeader(Headers.Builder builder, String name, String value);

    public abstract void initResponseExchange(Response.Builder builder, Exchange exchange);

    @Nullable
    public abstract Exchange responseExchange(Response response);

    public abstract int responseCode(Response.Builder builder);

    public abstract boolean addressEqualsNonHost(Address a, Address b);

    public abstract RealConnectionPool realConnectionPool(ConnectionPool connectionPool);

    public abstract void applyConnectionSpec(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback);
}
