/*
 * Closes streams and deletes files without throwing, and logs an error instead.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
  /**
   * Null is ignored, and an IOException from close is logged and swallowed.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        Log.e(
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern());
      }
    }
  }

  /**
   * The stream variants only delegate, so they share its handling of null and errors.
   */
  public static void closeInputStream(InputStream in) {
    closeQuietly(in);
  }

  public static void closeOutputStream(OutputStream out) {
    closeQuietly(out);
  }

  /**
   * Null or missing files are skipped, and only a failed delete of an existing file is logged.
   */
  public static void deleteFileQuietly(File file) {
    if (file != null && file.exists()) {
      if (!file.delete()) {
        Log.e(
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern());
      }
    }
  }
}
