/*
 * Builds a TLS SSLContext whose only trust manager is the given TrustStore, seeded from
 * SecureRandomUtils, and hands every socket request to that context's factory. Each created socket
 * passes through configure, which lets SslCipherUtils restrict the cipher suites of SSL sockets.
 * The static getInstance returns the shared SecureSslSocketFactory, so code that asks the base
 * class gets the app-wide instance.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/** SSL socket factory that trusts only the given trust store and drops weak cipher suites. */
public class TrustedSocketFactory extends SSLSocketFactory {
    public final SSLContext sslContext;

    public TrustedSocketFactory(TrustStore trustStore) throws NoSuchAlgorithmException, KeyManagementException {
        sslContext = SSLContext.getInstance("TLS");
        // Only trustStore is passed as a trust manager, so peer chains are checked against its
        // certificates alone.
        sslContext.init(null, new TrustManager[]{trustStore}, SecureRandomUtils.createSecureRandom());
    }

    public static TrustedSocketFactory getInstance(Context context) throws IOException, IllegalAccessException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The constructor does not register this object, so only factories from this call are
        // shared.
        return SecureSslSocketFactory.getInstance(context);
    }

    /**
     * A socket that is not an SSLSocket is returned unchanged; either way the caller gets back the
     * same object it passed in.
     */
    public Socket configure(Socket socket) {
        if (socket instanceof SSLSocket) {
            SslCipherUtils.restrictCipherSuites((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Both lists come straight from the context's factory; configure is not applied to them.
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        return configure(sslContext.getSocketFactory().createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort));
    }
}
