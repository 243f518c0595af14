/*
 * Feeds replies straight to onSuccess: "head-ok-rest" has "ok" at indexes 5 and 6 and passes,
 * "head-no-rest" fails, and two-byte "ok" never reaches index 5.
 */
package com.igexin.push.net.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseHandlerTest {
    @Test
    public void replyCountsAsSuccessOnlyWithOkAtBytesFiveAndSix() {
        HttpResponseHandler handler = new HttpResponseHandler("http://127.0.0.1/") {
        };
        handler.onSuccess("head-ok-rest".getBytes());
        assertTrue(handler.success);
        handler.onSuccess("head-no-rest".getBytes());
        assertFalse(handler.success);
        handler.onSuccess("ok".getBytes());
        assertFalse(handler.success);
    }
}
