package unnamed;

import java.net.HttpURLConnection;

/** The connection that carried one request and its response. */
public final class Exchange {
    public final HttpURLConnection connection;

    public Exchange(HttpURLConnection connection) {
        this.connection = connection;
    }
}
