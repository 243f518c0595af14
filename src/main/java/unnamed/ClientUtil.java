package unnamed;

import okhttp3.HttpUrl;

public final class ClientUtil {
    /** host, or host:port when the port is not the scheme default (or always, if asked). */
    public static String hostHeader(HttpUrl url, boolean includeDefaultPort) {
        String host = url.host().contains(":") ? "[" + url.host() + "]" : url.host();
        return includeDefaultPort || url.port() != HttpUrl.defaultPort(url.scheme()) ? host + ":" + url.port() : host;
    }
}
