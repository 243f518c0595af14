/*
 * Lazily builds one shared TrustStore from a stream that ResourceLoader supplies, or from a
 * packaged asset when it supplies none. A background prefetch task is started only when the store
 * is first built.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Objects;

public class TrustStoreHolder {
    public static final String TAG = "";
    public static volatile TrustStore instance;

    @SuppressLint("NewApi")
    public static TrustStore getInstance(Context context) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        long startTime = System.currentTimeMillis();

        Objects.requireNonNull(context, XorStringDecoder.decode("").intern());
        Validator.validate(context);

        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check under the lock keeps two threads from both building it.
        if (instance == null) {
            synchronized (TrustStoreHolder.class) {
                if (instance == null) {
                    InputStream inputStream = ResourceLoader.openStream(context);

                    // Falls back to the bundled asset when no stored stream is available.
                    if (inputStream == null) {
                        Logger.info(TAG, XorStringDecoder.decode("").intern());
                        inputStream = context.getAssets().open(XorStringDecoder.decode("").intern());
                    } else {
                        Logger.info(TAG, XorStringDecoder.decode("").intern());
                    }

                    // If opening the asset or building the store throws, instance stays null and a
                    // later call tries again.
                    instance = new TrustStore(inputStream, "");

                    new PrefetchTask()
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
                }
            }
        }

        // The logged time covers every call, including quick ones that return the existing
        // instance.
        Logger.debug(TAG, XorStringDecoder.decode("").intern() +
                (System.currentTimeMillis() - startTime) + XorStringDecoder.decode("").intern());

        return instance;
    }
}
