/*
 * Holds one shared instance whose getSSLContext asks the JDK for a new TLS SSLContext on each
 * call, while configureSslSocketFactory leaves the factory it is given as it is.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/** The TLS provider of this runtime. */
public class Platform {
    public static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public SSLContext getSSLContext() {
        try {
            return SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is wrapped in an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public void configureSslSocketFactory(SSLSocketFactory factory) {
    }
}
