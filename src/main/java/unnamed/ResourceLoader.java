package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The trust store kept in the app's files, newer than the bundled asset once PrefetchTask has stored it. */
public class ResourceLoader {
    public static final String FILE_NAME = "truststore.bks";

    public static File storedFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public static InputStream openStream(Context context) {
        File file = storedFile(context);
        try {
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            Logger.error("ResourceLoader", e.getMessage());
            return null;
        }
    }
}
