package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** The video plugin's media info (as JSON) and its cache folder. */
public final class MetadataExtractor {
    /** The folder (under the external files folder) that the plugin writes to. */
    private final String folder;

    public MetadataExtractor(String folder) {
        this.folder = folder;
    }

    public JSONObject getMediaInfo(Context context, String path) {
        File file = new File(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        JSONObject json = new JSONObject();
        try {
            retriever.setDataSource(context, android.net.Uri.fromFile(file));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            json.put("path", path);
            json.put("title", orEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)));
            json.put("author", orEmpty(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR)));
            json.put("width", toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            json.put("height", toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            json.put("duration", toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            json.put("filesize", file.length());
            json.put("orientation", toLong(rotation));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing left to free
            }
        }
        return json;
    }

    /** Deletes the files that the plugin wrote. */
    public void process(Context context, MethodChannel.Result result) {
        deleteTree(context.getExternalFilesDir(folder));
    }

    private static void deleteTree(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
                child.delete();
            }
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static long toLong(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }
}
