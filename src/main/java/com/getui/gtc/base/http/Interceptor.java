package com.getui.gtc.base.http;

import java.io.IOException;

/** A step a call runs through before the request goes out. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
