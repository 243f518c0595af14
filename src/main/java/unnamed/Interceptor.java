package unnamed;

import java.io.IOException;

/** Observes, changes or short-circuits a request and its response on the way through a call. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
