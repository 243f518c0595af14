/*
 * Drives the update SDK's silent check, UpdateChecker.check(true), and reports what its
 * UpdateCheckListener hears. With no active network the check fails with code 3. With a country
 * code and a cursor that supplies the store address, UriQueryTask returns that address; the check
 * then fails with code 1 and logs the request line. Two shadows on HttpClient cover the rest.
 * Answering 503 makes the check fail after four requests. A connection answering 404 with no body
 * yields a response with status 404.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.huawei.updatesdk.b.d.UpdateChecker;
import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.otaupdate.UpdateCheckListener;
import com.huawei.updatesdk.serverurl.UriQueryTask;
import com.huawei.updatesdk.util.net.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLog;

// The lookup's query URI is made with a hidden (empty) format, so UriQueryTask is run on the store's URI itself.
// The POST method name is a hidden (empty) string too, so every connection attempt fails with an IOException before
// it connects (no server is needed): what runs is the request that RequestTask builds, its retries and its error result.
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheLookup() {
        // OtaUpdateConfig is reached through getInstance and the listener through a static setter,
        // so the url, country code and listener would carry into the next test unless they are
        // cleared here.
        OtaUpdateConfig.getInstance().setUrl(null);
        OtaUpdateConfig.getInstance().setCountryCode(null);
        UpdateChecker.setListener(null);
    }

    // runs the silent update check and returns what its listener heard
    private String runUpdateCheck() throws InterruptedException {
        // The listener fills this list and the loop below reads it; the method returns its
        // toString, for example "[failed 1]".
        List<String> heard = new ArrayList<>();
        UpdateChecker.setListener(new UpdateCheckListener() {
            public void onNoUpdate(int code) {
                heard.add("none " + code);
            }

            public void onCheckFailed(int code) {
                heard.add("failed " + code);
            }

            public void onUpdateFound(AppInfoBean info) {
                heard.add("update");
            }
        });
        UpdateChecker.check(true);
        // Polls up to 400 times at 25 ms, about ten seconds, and idles the main looper each time
        // so results posted there reach the listener. If nothing arrives, the result is "[]".
        for (int i = 0; i < 400 && heard.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.toString();
    }

    @Test
    public void updateCheckWithoutNetworkTellsTheListenerItFailed() throws Exception {
        AppConfig.getInstance().init(context);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
            .setActiveNetworkInfo(null);
        assertEquals("[failed 3]", runUpdateCheck());
    }

    @Test
    public void updateCheckRequestsTheLookedUpAddressWithTheBeanFieldsAndReportsTheIoError() throws Exception {
        AppConfig.getInstance().init(context);
        OtaUpdateConfig.getInstance().setCountryCode("DE");
        String address = "https://127.0.0.1:8443/update";
        Uri store = Uri.parse("content://store.lookup/DE");
        // The cursor has a first row and answers every column with the address, so UriQueryTask
        // reads the address whatever column it asks for.
        shadowOf(context.getContentResolver()).setCursor(store, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public int getColumnIndex(String column) {
                return 0;
            }

            public String getString(int index) {
                return address;
            }

            public void close() {
            }
        });
        // doInBackground is called directly on the test thread, so the lookup runs synchronously
        // and its return value can be checked.
        assertEquals(address, new UriQueryTask(store.toString(), "DE").doInBackground());

        // With the country set and the cursor in place, the check builds its request and reports
        // failure code 1.
        assertEquals("[failed 1]", runUpdateCheck());
        // the request line RequestTask logs: response type (hidden key, ""), address, body
        String request = address + "{\"countryCode\":\"DE\"}";
        // ShadowLog keeps this process's android.util.Log calls, so the exact request string can
        // be searched for among them.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> request.equals(log.msg)));
    }

    // answers every request with a server error (503) and counts the requests
    @Implements(HttpClient.class)
    public static class ServerErrorHttpClient {
        /**
         * Static, so the count survives across calls to the shadow; only the test that installs
         * this shadow increments it.
         */
        static int requests;

        @Implementation
        protected HttpClient.Response request(String url, String payload, String encoding, String userAgent,
                Context context) {
            requests++;
            HttpClient.Response response = new HttpClient.Response();
            // Each attempt gets a 503 with no body, so every try looks like a server error.
            HttpClient.Response.setStatusCode(response, 503);
            return response;
        }
    }

    @Test
    @Config(shadows = ServerErrorHttpClient.class, instrumentedPackages = "com.huawei.updatesdk.util.net")
    public void updateCheckAnsweredWithAServerErrorIsRetriedAndReportedAsFailed() throws Exception {
        AppConfig.getInstance().init(context);
        // Here the url is set directly and no country code is given; every request then goes to
        // the shadowed request method.
        OtaUpdateConfig.getInstance().setUrl("https://127.0.0.1:8443/update");
        assertEquals("[failed 1]", runUpdateCheck());
        // Four requests for a single check show that each 503 leads to another attempt, until the
        // task gives up after the fourth.
        assertEquals(4, ServerErrorHttpClient.requests);
    }

    // the connection answers 404 with no body, so its error stream is null
    @Implements(HttpClient.class)
    public static class NoBodyConnection {
        @Implementation
        protected static HttpsURLConnection createHttpsConnection(String url, Context context) throws Exception {
            // Overriding connect, setRequestMethod and getOutputStream lets request write its body
            // with no network. getErrorStream keeps HttpURLConnection's default, which returns
            // null, so the 404 has no body.
            return new HttpsURLConnection(new URL(url)) {
                public void setRequestMethod(String method) { }
                public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
                public int getResponseCode() { return 404; }
                public String getCipherSuite() { return null; }
                public Certificate[] getLocalCertificates() { return null; }
                public Certificate[] getServerCertificates() { return null; }
                public void disconnect() { }
                public boolean usingProxy() { return false; }
                public void connect() { }
            };
        }
    }

    @Test
    @Config(shadows = NoBodyConnection.class, instrumentedPackages = "com.huawei.updatesdk.util.net")
    public void statusWithoutABodyComesBackAsTheResponse() throws Exception {
        HttpClient.Response response = new HttpClient().request("https://127.0.0.1:8443/update", "{}", "UTF-8", "", context);
        assertEquals(404, response.getStatusCode());
    }
}
