package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class HttpHeaders {
    public static void receiveHeaders(CookieJar cookieJar, HttpUrl url, Headers headers) {
        if (cookieJar == CookieJar.NO_COOKIES) {
            return;
        }
        List<Cookie> cookies = new ArrayList<>();
        for (String header : headers.values("Set-Cookie")) {
            Cookie cookie = Cookie.parse(url, header);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        if (!cookies.isEmpty()) {
            cookieJar.saveFromResponse(url, cookies);
        }
    }

    /** Whether the response has a body to read. */
    public static boolean hasBody(Response response) {
        if ("HEAD".equals(response.request().method())) {
            return false;
        }
        int code = response.code();
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        return response.header("Content-Length") != null || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
    }
}
