/*
 * Static helpers for checking timeouts, building unmodifiable lists and finding the platform's
 * default X509 trust manager.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class Util {
    /** A timeout in milliseconds: not negative, not too large, not rounded down to zero. */
    public static int checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        long millis = unit.toMillis(duration);
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing, so huge durations
        // end here too; for example, 25 days is 2,160,000,000 ms, which is above Integer.MAX_VALUE
        // and throws.
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        // Example: 500 microseconds converts to 0 ms and throws "too small", while a duration of
        // exactly 0 passes and returns 0.
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " too small.");
        }
        return (int) millis;
    }

    @SafeVarargs
    public static <T> List<T> immutableListOf(T... elements) {
        // The varargs array is cloned because Arrays.asList is backed by its array, and later
        // writes to the caller's array would otherwise show through the list.
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    public static <T> List<T> immutableCopyOf(List<T> list) {
        // Copies before wrapping, so later changes to list do not reach the result.
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (GeneralSecurityException e) {
            // Checked security failures become an AssertionError, because the platform default
            // algorithm is assumed to exist.
            throw new AssertionError(e);
        }
    }
}
