package unnamed;

import java.io.IOException;

/** Observes, changes or short-circuits a request and its response on the way through a call. */
public interface Interceptor2 {
    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        Response2 proceed(Request2 request) throws IOException;
    }
}
