/*
 * Checks two network paths of the GTC SDK against a local HTTP server from GtcTestSupport.
 * ServerApi.requestConfig parses a served JSON body into a map, which it both returns and passes
 * to its callback. FileDownloader.downloadFile writes a served body to a file path. Each test
 * first creates the app's provider through GtcTestSupport.app and stops its server in a finally
 * block, so the port is released even when an assertion fails.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.entity.EntryCache;
import com.getui.gtc.http.ServerApi;
import com.getui.gtc.net.FileDownloader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GtcServerTest {
    @Test
    public void requestConfigHandsTheServerConfigToTheCallback() throws Exception {
        GtcTestSupport.app();
        HttpServer server = GtcTestSupport.serve("{\"interval\":\"60\"}".getBytes());
        try {
            // The anonymous callback can only capture effectively final locals, so it records into
            // this list. The test reads index 0 right after requestConfig returns, so it needs the
            // callback to have run by then.
            final List<Map<String, String>> got = new ArrayList<>();
            // the module's config URL is the setting that points the client at this machine
            SdkInfo info = new SdkInfo.Builder().moduleName("m").psUrl(GtcTestSupport.url(server, "/cfg")).build();
            Map<String, String> result = ServerApi.requestConfig(info, new ServerApi.ResultCallback() {
                @Override
                public void onResult(Map<String, String> cache) {
                    got.add(cache);
                }
            });
            assertEquals("60", result.get("interval"));
            assertEquals("60", got.get(0).get("interval"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadFileWritesTheServedBytes() throws Exception {
        GtcTestSupport.app();
        HttpServer server = GtcTestSupport.serve("payload".getBytes());
        try {
            EntryCache.Entry entry = new EntryCache.Entry();
            entry.sequence = 7;
            entry.content = GtcTestSupport.url(server, "/file");
            // createTempFile leaves an empty file, so the check below passes only if downloadFile
            // wrote the served bytes into it.
            File target = File.createTempFile("gtc", ".bin");
            FileDownloader.downloadFile(entry, target.getPath());
            assertEquals("payload", new String(Files.readAllBytes(target.toPath())));
        } finally {
            server.stop(0);
        }
    }
}
