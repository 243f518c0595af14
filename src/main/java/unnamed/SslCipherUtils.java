package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Cipher suite and protocol restrictions for SSL sockets.
 */
public abstract class SslCipherUtils {

    public static final String[] additionalEntries = {
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern()
    };

    /**
     * Cipher suite names kept by {@link #retainSecureCipherSuites(SSLSocket)}.
     */
    public static final String[] secureCipherSuites = {
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern()
    };

    /**
     * Substring patterns of cipher suites removed by
     * {@link #removeWeakCipherSuites(SSLSocket)}.
     */
    public static final String[] weakCipherSuites = { XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern()
    };

    /**
     * Removes enabled cipher suites that match any of the weak patterns.
     */
    public static boolean removeWeakCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return false;
        }

        return removeCipherSuitesContaining(socket, weakCipherSuites);
    }

    /**
     * Removes cipher suites containing any of the specified patterns.
     * 
     * @param socket   The SSL socket to modify
     * @param patterns The patterns to remove (case-insensitive substring
     *                              matching)
     * @return true if the remaining ciphers were applied, false if none remain or socket is null
     */
    public static boolean removeCipherSuitesContaining(SSLSocket socket, final String[] patterns) {
        if (socket == null) {
            return false;
        }

        String[] enabledCiphers = socket.getEnabledCipherSuites();
        java.util.List<String> safeCiphers = new java.util.ArrayList<>();

        for (String cipher : enabledCiphers) {
            String upperCipher = cipher.toUpperCase(Locale.ENGLISH);
            boolean isWeak = false;

            for (String pattern : patterns) {
                if (upperCipher.contains(pattern.toUpperCase(Locale.ENGLISH))) {
                    isWeak = true;
                    break;
                }
            }

            if (!isWeak) {
                safeCiphers.add(cipher);
            }
        }

        if (!safeCiphers.isEmpty()) {
            socket.setEnabledCipherSuites(safeCiphers.toArray(new String[safeCiphers.size()]));
            return true;
        }

        return false;
    }

    /**
     * Convenience method: try to keep only secure ciphers, fall back to removing
     * weak ones.
     * 
     * @param socket The SSL socket to configure
     */
    public static void restrictCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return;
        }

        // Try using only secure ciphers first
        if (!retainSecureCipherSuites(socket)) {
            // Fall back to removing just weak ones
            removeWeakCipherSuites(socket);
        }
    }

    /**
     * Sets the enabled protocols depending on the SDK level.
     * 
     * @param socket The SSL socket to configure
     */
    public static void restrictProtocols(SSLSocket socket) {
        if (socket == null) {
            return;
        }

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        String protocol = XorStringDecoder.decode("").intern();

        if (sdkVersion >= android.os.Build.VERSION_CODES.Q) {
            socket.setEnabledProtocols(new String[] { XorStringDecoder.decode("").intern(), protocol });
        }

        if (sdkVersion < android.os.Build.VERSION_CODES.Q) {
            socket.setEnabledProtocols(new String[] { protocol });
        }
    }

    /**
     * Applies protocol restrictions with validation.
     * 
     * @param socket    The SSL socket to configure
     * @param protocols Array of protocol names to enable
     * @return true if protocols were applied successfully, false otherwise
     */
    public static boolean setProtocolsSafely(SSLSocket socket, String[] protocols) {
        if (socket == null || protocols == null) {
            return false;
        }

        try {
            socket.setEnabledProtocols(protocols);
            return true;
        } catch (Exception e) {

            String errorMsg = XorStringDecoder.decode("").intern()
                    + e.getMessage();
            Logger.d(XorStringDecoder.decode("").intern(), errorMsg);
            return false;
        }
    }

    /**
     * Returns an SSLContext whose algorithm depends on the SDK level.
     * 
     * @return SSLContext instance
     * @throws NoSuchAlgorithmException if the algorithm is not supported
     */
    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return SSLContext.getInstance(XorStringDecoder.decode("").intern());
        } else {
            return SSLContext.getInstance(XorStringDecoder.decode("").intern());
        }
    }

    /**
     * Retains only secure cipher suites from the enabled set.
     * 
     * @param socket The SSL socket to configure
     * @return true if secure ciphers were applied,
     *         false otherwise
     */
    public static boolean retainSecureCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return false;
        }

        return retainCipherSuites(socket, secureCipherSuites);
    }

    /**
     * Retains only cipher suites whose upper-case name is in the provided list.
     * 
     * @param socket         The SSL socket to configure
     * @param retainPatterns Whitelist of suite names to retain
     * @return true if ciphers were retained, false if none retained or socket is
     *         null
     */
    public static boolean retainCipherSuites(SSLSocket socket, final String[] retainPatterns) {
        if (socket == null) {
            return false;
        }

        String[] enabledCiphers = socket.getEnabledCipherSuites();
        java.util.List<String> retainedCiphers = new java.util.ArrayList<>();

        // Convert safe cipher array to a searchable list
        java.util.List<String> safeList = java.util.Arrays.asList(retainPatterns);

        for (String cipher : enabledCiphers) {
            String upperCipher = cipher.toUpperCase(Locale.ENGLISH);
            if (safeList.contains(upperCipher)) {
                retainedCiphers.add(cipher);
            }
        }

        if (!retainedCiphers.isEmpty()) {
            socket.setEnabledCipherSuites(retainedCiphers.toArray(new String[retainedCiphers.size()]));
            return true;
        }

        return false;
    }

}
