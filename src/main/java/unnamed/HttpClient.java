/*
 * Builds an HTTP client configuration from OkHttp types. A mutable Builder collects dispatcher,
 * proxy, TLS, authentication, connection-pool and timeout settings, and the HttpClient(Builder)
 * constructor copies them into final fields. When the connection specs need TLS and the builder
 * supplied no socket factory, the constructor derives a TLS socket factory and a certificate chain
 * cleaner from the platform trust manager. Loading the class also installs a shared InternalAccess
 * object that reaches package-level members of headers, responses, addresses and connection pools.
 * Requests then become calls through newCall, which hands this client to RealCallFactory.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.net.Proxy;
import java.net.ProxySelector;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Dns;

/**
 * Factory for calls, which can be used to send HTTP requests and read their responses.
 */
public class HttpClient implements Cloneable {
    static {
        // Runs once, when the class is initialized. It publishes an InternalAccess object whose
        // methods each forward to one member of Headers.Builder, Response.Builder, Response,
        // Address, ConnectionPool or ConnectionSpec, so readers of InternalAccess.instance see
        // this implementation once HttpClient has been loaded.
        InternalAccess.instance = new InternalAccess() {
            @Override public void addHeaderLine(Headers.Builder builder, String line) {
                builder.addLenientLine(line);
            }

            @Override public void addHeader(Headers.Builder builder, String name, String value) {
                builder.addLenient(name, value);
            }

            @Override public void initResponseExchange(Response.Builder builder, Exchange exchange) {
                builder.initExchange(exchange);
            }

            @Override public @Nullable Exchange responseExchange(Response response) {
                return response.exchange;
            }

            @Override public int responseCode(Response.Builder builder) {
                return builder.code;
            }

            @Override public boolean addressEqualsNonHost(Address a, Address b) {
                return a.equalsNonHost(b);
            }

            @Override public RealConnectionPool realConnectionPool(ConnectionPool connectionPool) {
                return connectionPool.delegate;
            }

            @Override public void applyConnectionSpec(ConnectionSpec tlsConfiguration, SSLSocket sslSocket,
                                    boolean isFallback) {
                tlsConfiguration.apply(sslSocket, isFallback);
            }
        };
    }

    /**
     * Mutable collector of settings that start from the defaults below; build() can be called
     * repeatedly, and each call reads the builder's current values into a new client.
     */
    public static final class Builder {
        public Dispatcher dispatcher;
        @Nullable public Proxy proxy;
        public List<Protocol> protocols;
        public List<ConnectionSpec> connectionSpecs;
        public final List<Interceptor> interceptors = new ArrayList<>();
        public final List<Interceptor> networkInterceptors = new ArrayList<>();
        public EventListeners.Factory eventListenerFactory;
        public ProxySelector proxySelector;
        public CookieJar cookieJar;
        @Nullable public Cache cache;
        public SocketFactory socketFactory;
        @Nullable public SSLSocketFactory sslSocketFactory;
        @Nullable public CertificateChainCleaner certificateChainCleaner;
        public HostnameVerifier hostnameVerifier;
        public CertificatePinner certificatePinner;
        public Authenticator proxyAuthenticator;
        public Authenticator authenticator;
        public ConnectionPool connectionPool;
        public Dns dns;
        public boolean followSslRedirects;
        public boolean followRedirects;
        public boolean retryOnConnectionFailure;
        public int callTimeout;
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;
        public int pingInterval;

        public Builder() {
            dispatcher = new Dispatcher();
            protocols = DEFAULT_PROTOCOLS;
            connectionSpecs = DEFAULT_CONNECTION_SPECS;
            eventListenerFactory = EventListeners.factory(EventListeners.NONE);
            // ProxySelector.getDefault() can return null, so NullProxySelector is used instead and
            // proxySelector is never null after construction.
            proxySelector = ProxySelector.getDefault();
            if (proxySelector == null) {
                proxySelector = new NullProxySelector();
            }
            cookieJar = CookieJar.NO_COOKIES;
            socketFactory = SocketFactory.getDefault();
            hostnameVerifier = DefaultHostnameVerifier.INSTANCE;
            certificatePinner = CertificatePinner.DEFAULT;
            proxyAuthenticator = Authenticator.NONE;
            authenticator = Authenticator.NONE;
            connectionPool = new ConnectionPool();
            dns = Dns.SYSTEM;
            followSslRedirects = true;
            followRedirects = true;
            retryOnConnectionFailure = true;
            // Connect, read and write timeouts start at 10_000, in the same unit the setters store
            // from Util.checkDuration, while the call timeout and ping interval start at 0.
            callTimeout = 0;
            connectTimeout = 10_000;
            readTimeout = 10_000;
            writeTimeout = 10_000;
            pingInterval = 0;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }

        /**
         * Each timeout setter replaces its field with the int that Util.checkDuration returns for
         * the given timeout, unit and a per-setting name string, and returns this so calls can be
         * chained.
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeout = Util.checkDuration(XorStringDecoder.decode("").intern(), timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeout = Util.checkDuration(XorStringDecoder.decode("").intern(), timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeout = Util.checkDuration(XorStringDecoder.decode("").intern(), timeout, unit);
            return this;
        }
    }

    /**
     * HTTP/2 is listed ahead of HTTP/1.1; every Builder starts with this list.
     */
    public static final List<Protocol> DEFAULT_PROTOCOLS = Util.immutableListOf(
            new Protocol[]{Protocol.HTTP_2, Protocol.HTTP_1_1});

    /**
     * The default specs mix MODERN_TLS with CLEARTEXT, so with defaults the constructor finds a
     * TLS spec and takes the platform TLS path.
     */
    public static final List<ConnectionSpec> DEFAULT_CONNECTION_SPECS = Util.immutableListOf(
            new ConnectionSpec[]{ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT});

    public final Dispatcher dispatcher;
    @Nullable public final Proxy proxy;
    public final List<Protocol> protocols;
    public final List<ConnectionSpec> connectionSpecs;
    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    public final EventListeners.Factory eventListenerFactory;
    public final ProxySelector proxySelector;
    public final CookieJar cookieJar;
    @Nullable public final Cache cache;
    public final SocketFactory socketFactory;
    public final SSLSocketFactory sslSocketFactory;
    public final CertificateChainCleaner certificateChainCleaner;
    public final HostnameVerifier hostnameVerifier;
    public final CertificatePinner certificatePinner;
    public final Authenticator proxyAuthenticator;
    public final Authenticator authenticator;
    public final ConnectionPool connectionPool;
    public final Dns dns;
    public final boolean followSslRedirects;
    public final boolean followRedirects;
    public final boolean retryOnConnectionFailure;
    public final int callTimeout;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int pingInterval;

    /**
     * Same as building from a fresh Builder, so every default from the Builder constructor
     * applies.
     */
    public HttpClient() {
        this(new Builder());
    }

    /**
     * Order matters here: the SSL socket factory and the chain cleaner are settled before
     * certificatePinner is derived from the cleaner, and the interceptor lists are checked for
     * null entries only after every field is set.
     */
    public HttpClient(Builder builder) {
        dispatcher = builder.dispatcher;
        proxy = builder.proxy;
        // protocols and connectionSpecs keep the builder's list references, while the two
        // interceptor lists go through Util.immutableCopyOf.
        protocols = builder.protocols;
        connectionSpecs = builder.connectionSpecs;
        interceptors = Util.immutableCopyOf(builder.interceptors);
        networkInterceptors = Util.immutableCopyOf(builder.networkInterceptors);
        eventListenerFactory = builder.eventListenerFactory;
        proxySelector = builder.proxySelector;
        cookieJar = builder.cookieJar;
        cache = builder.cache;
        socketFactory = builder.socketFactory;

        // A platform SSL socket factory is only needed when some connection spec uses TLS.
        boolean isTLS = false;
        // isTLS ends true if any spec reports isTls(). With the defaults, MODERN_TLS makes it
        // true; with only CLEARTEXT it stays false. Once it is true, the || skips further isTls()
        // calls.
        for (ConnectionSpec spec : connectionSpecs) {
            isTLS = isTLS || spec.isTls();
        }

        // A caller-supplied factory is paired with the caller's chain cleaner, which may be null.
        // When no spec needs TLS, the builder values are also copied, so sslSocketFactory can stay
        // null.
        if (builder.sslSocketFactory != null || !isTLS) {
            sslSocketFactory = builder.sslSocketFactory;
            certificateChainCleaner = builder.certificateChainCleaner;
        } else {
            // One platform trust manager feeds both the new socket factory and the chain cleaner.
            X509TrustManager trustManager = Util.platformTrustManager();
            sslSocketFactory = newSslSocketFactory(trustManager);
            certificateChainCleaner = CertificateChainCleaner.get(trustManager);
        }

        // The platform hook runs for whichever factory was chosen, whether caller-supplied or
        // created here, and is skipped when there is none.
        if (sslSocketFactory != null) {
            Platform.get().configureSslSocketFactory(sslSocketFactory);
        }

        hostnameVerifier = builder.hostnameVerifier;
        // Needs certificateChainCleaner to be assigned first; only the pinner returned by
        // withCertificateChainCleaner is stored, never the builder's own.
        certificatePinner = builder.certificatePinner.withCertificateChainCleaner(
                certificateChainCleaner);
        proxyAuthenticator = builder.proxyAuthenticator;
        authenticator = builder.authenticator;
        connectionPool = builder.connectionPool;
        dns = builder.dns;
        followSslRedirects = builder.followSslRedirects;
        followRedirects = builder.followRedirects;
        retryOnConnectionFailure = builder.retryOnConnectionFailure;
        callTimeout = builder.callTimeout;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        pingInterval = builder.pingInterval;

        // A null entry in either list makes construction fail with IllegalStateException, whose
        // message ends with that list's string form.
        if (interceptors.contains(null)) {
            throw new IllegalStateException(XorStringDecoder.decode("").intern() + interceptors);
        }
        if (networkInterceptors.contains(null)) {
            throw new IllegalStateException(XorStringDecoder.decode("").intern() + networkInterceptors);
        }
    }

    /**
     * Creates a socket factory from the platform SSLContext using the given trust manager; the
     * constructor calls this when TLS is needed and no factory was supplied.
     */
    public static SSLSocketFactory newSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = Platform.get().getSSLContext();
            // Only the trust manager is given; the null key managers and the null SecureRandom
            // leave those choices to the JSSE defaults.
            sslContext.init(null, new TrustManager[] {trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // A GeneralSecurityException from getting or initialising the context is rethrown as
            // an AssertionError with the original as its cause, so callers handle no checked
            // exception.
            throw new AssertionError(XorStringDecoder.decode("").intern(), e);
        }
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    /**
     * The proxy selected for this client, or null if none was set.
     */
    public @Nullable
    Proxy getProxy() {
        return proxy;
    }

    public ProxySelector getProxySelector() {
        return proxySelector;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Returns the cache, or null if none was set.
     */
    public @Nullable Cache getCache() {
        return cache;
    }

    public Dns getDns() {
        return dns;
    }

    /** Returns the socket factory used to create sockets. */
    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    /**
     * Null when no connection spec needs TLS and the builder supplied no factory.
     */
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public Authenticator getProxyAuthenticator() {
        return proxyAuthenticator;
    }

    public ConnectionPool getConnectionPool() {
        return connectionPool;
    }

    public boolean getFollowSslRedirects() {
        return followSslRedirects;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public boolean getRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }

    public List<ConnectionSpec> getConnectionSpecs() {
        return connectionSpecs;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public EventListeners.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    /**
     * Prepares the {@code request} to be executed at some point in the future.
     */
    public Call newCall(Request request) {
        // Delegates to RealCallFactory.newRealCall, passing this client, the request and false.
        return RealCallFactory.newRealCall(this, request, false);
    }
}
