/*
 * On a background thread, copies the bundled trust store asset into the file that
 * ResourceLoader.storedFile names. The result is true only when the copy is written here.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stores the bundled trust store in the app's files when none is stored yet. */
public class PrefetchTask extends AsyncTask<Context, Void, Boolean> {
    @Override
    protected Boolean doInBackground(Context... contexts) {
        File file = ResourceLoader.storedFile(contexts[0]);
        // A file that is already stored is left in place, and nothing is copied.
        if (file.isFile()) {
            return false;
        }
        try (InputStream in = contexts[0].getAssets().open(ResourceLoader.FILE_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, and that ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.error("PrefetchTask", e.getMessage());
            // Removes a partial copy, so the next run's isFile check does not take a truncated
            // file as the stored one.
            file.delete();
            return false;
        }
    }
}
