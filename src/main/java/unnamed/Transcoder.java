package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The video plugin's thumbnails: one frame of a video as JPEG bytes or as a file. */
public final class Transcoder {
    /** The folder (under the external files folder) that thumbnail files go to. */
    private final String folder;

    public Transcoder(String folder) {
        this.folder = folder;
    }

    /** Answers the frame at {@code positionMs} as JPEG bytes. */
    public void handle(String path, int quality, int positionMs, MethodChannel.Result result) {
        try {
            result.success(jpeg(path, quality, positionMs));
        } catch (IOException e) {
            result.error(e.getClass().getSimpleName(), e.getMessage(), null);
        }
    }

    /** Answers the path of a JPEG file holding the frame at {@code positionMs}. */
    public void handleWithContext(Context context, String path, int quality, int positionMs, MethodChannel.Result result) {
        File dir = context.getExternalFilesDir(folder);
        File file = new File(dir, new File(path).getName().replaceFirst("\\.[^.]*$", "") + ".jpg");
        try {
            byte[] bytes = jpeg(path, quality, positionMs);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        } catch (IOException e) {
            result.error(e.getClass().getSimpleName(), e.getMessage(), null);
            return;
        }
        result.success(file.getAbsolutePath());
    }

    private static byte[] jpeg(String path, int quality, int positionMs) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                throw new IOException("no frame at " + positionMs + " ms in " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return out.toByteArray();
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing left to free
            }
        }
    }
}
