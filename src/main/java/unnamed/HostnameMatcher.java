package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;
import javax.security.auth.x500.X500Principal;

public class HostnameMatcher {
    /** Throws unless a DNS/IP subject alternative name (or, without any, the CN) matches the host. */
    public static void check(String host, X509Certificate cert, boolean strictWildcard) throws SSLException {
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> alt = cert.getSubjectAlternativeNames();
            if (alt != null) {
                for (List<?> entry : alt) {
                    int type = (Integer) entry.get(0);
                    if (type == 2 || type == 7) {
                        names.add((String) entry.get(1));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            throw new SSLException(e);
        }
        if (names.isEmpty()) {
            for (String part : cert.getSubjectX500Principal().getName(X500Principal.RFC2253).split(",")) {
                if (part.startsWith("CN=")) {
                    names.add(part.substring(3));
                }
            }
        }
        String h = host.toLowerCase(Locale.ENGLISH);
        for (String name : names) {
            if (matches(h, name.toLowerCase(Locale.ENGLISH), strictWildcard)) {
                return;
            }
        }
        throw new SSLException("hostname " + host + " not in " + names);
    }

    public static boolean matches(String host, String name, boolean strictWildcard) {
        if (!name.startsWith("*.")) {
            return host.equals(name);
        }
        String suffix = name.substring(1);
        if (!host.endsWith(suffix) || host.length() == suffix.length()) {
            return false;
        }
        return !strictWildcard || host.substring(0, host.length() - suffix.length()).indexOf('.') < 0;
    }
}
