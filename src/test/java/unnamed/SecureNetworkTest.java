/*
 * Tests TLS trust against a local HTTPS server, plus two encryption helpers. Before each test the
 * server starts with server.p12 minus its "other" entry, so it presents the "server" certificate.
 * The key store is then reloaded in full so a test can trust either certificate. storeTrusted
 * writes one certificate to the file that SecureSslSocketFactory reads, and the After method
 * clears the static instances so the next test reads its own file. The last two tests check that
 * sealed data decrypts with a PBKDF2-derived key and IV, and that the encrypted store reads plain
 * values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureNetworkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private KeyStore keys;
    private HttpsServer server;

    @Before
    public void startServer() throws Exception {
        keys = KeyStore.getInstance("PKCS12");
        keys.load(getClass().getResourceAsStream("server.p12"), "changeit".toCharArray());
        // Deleting "other" before the key managers are built leaves "server" as the only key the
        // server can present.
        keys.deleteEntry("other");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        // Reloading puts "other" back into the in-memory store after the SSLContext was built, so
        // storeTrusted can read either certificate.
        keys.load(getClass().getResourceAsStream("server.p12"), "changeit".toCharArray());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Both singletons hold state built from the trusted file; nulling them makes the next test
        // build fresh ones from its own file.
        TrustStoreHolder.instance = null;
        SecureSslSocketFactory.instance = null;
    }

    private void storeTrusted(String alias) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store for the single trusted entry.
        store.load(null, null);
        store.setCertificateEntry("ca", keys.getCertificate(alias));
        try (FileOutputStream out = new FileOutputStream(ResourceLoader.storedFile(context))) {
            store.store(out, "".toCharArray());
        }
    }

    private int get() throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL("https://localhost:" + server.getAddress().getPort() + "/").openConnection();
        // The program's socket factory replaces the platform default, so the handshake outcome
        // depends on the certificate that storeTrusted wrote.
        conn.setSSLSocketFactory(SecureSslSocketFactory.getInstance(context));
        conn.setHostnameVerifier(new LoggingHostnameVerifier());
        return conn.getResponseCode();
    }

    @Test
    public void httpsTrustsOnlyTheStoredCertificate() throws Exception {
        storeTrusted("server");
        // 204 with a −1 length means an empty reply, so reaching it shows the handshake succeeded.
        assertEquals(204, get());
    }

    @Test
    public void httpsRefusesAnUnknownCertificate() throws Exception {
        // Trusting "other" while the server presents "server" must make the handshake fail.
        storeTrusted("other");
        try {
            get();
            fail();
        } catch (SSLHandshakeException expected) {
        }
    }

    @Test
    public void sealedDataDecryptsWithTheDerivedKey() throws Exception {
        byte[] sealed = SealedData.createFromBytes("pw", "salt", "AES/CBC/PKCS5Padding", "secret".getBytes()).getData();
        // PBKDF2-HMAC-SHA256 with 10000 iterations and 384 bits gives 48 bytes. The first 32 bytes
        // are the AES-256 key and the next 16 are the CBC IV, recomputed here independently of
        // SealedData.
        byte[] m = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec("pw".toCharArray(), "salt".getBytes(), 10000, 384)).getEncoded();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(m, 0, 32, "AES"), new IvParameterSpec(m, 32, 16));
        assertArrayEquals("secret".getBytes(), c.doFinal(sealed));
    }

    @Test
    public void encryptedStoreReadsPlainValuesUntilKeyPartsAreStored() {
        context.getSharedPreferences("cfg", 0).edit().putString("k", "v").commit();
        // With no key parts stored, the store returns the plain preference value.
        assertEquals("v", new EncryptedStringStore(context, "cfg").getString("k", "d"));
        // Key parts stored (all under the hidden, empty name): the value is now decrypted, and the hidden
        // cipher name leaves that to fail, so the default comes back.
        context.getSharedPreferences("cfg", 0).edit().putString("", "0a0b0c0d")
                .putString("k", new String(new char[66]).replace('\0', '7')).commit();
        assertEquals("d", new EncryptedStringStore(context, "cfg").getString("k", "d"));
    }
}
