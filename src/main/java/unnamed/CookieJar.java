package unnamed;

import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

/** Cookies to send with a request (b) and cookies a response sets (a). */
public interface CookieJar {
    CookieJar NO_COOKIES = new CookieJar() {
        @Override
        public void a(HttpUrl url, List<Cookie> cookies) {
        }

        @Override
        public List<Cookie> b(HttpUrl url) {
            return Collections.emptyList();
        }
    };

    void a(HttpUrl url, List<Cookie> cookies);

    List<Cookie> b(HttpUrl url);
}
