/*
 * Receives transcoding events and relays them to a Flutter MethodChannel and to the pending Result
 * of the call that started the job. Progress arrives as a fraction and is sent as a percentage.
 * Failure and cancellation both complete the Result with null. Completion sends a final 100, reads
 * media info for the output file through MetadataExtractor, adds a boolean entry and returns the
 * JSON text. It can then delete the source file.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class TranscodeCallback implements TranscodeListener {

    public final MethodChannel channel;
    public final TranscodePlugin plugin;
    public final Context context;
    public final String outputPath;
    public final MethodChannel.Result result;
    public final boolean deleteSource;
    public final String sourceUrl;

    public TranscodeCallback(MethodChannel channel, TranscodePlugin plugin, Context context, String outputPath, MethodChannel.Result result, boolean deleteSource, String sourceUrl) {
        this.channel = channel;
        this.plugin = plugin;
        this.context = context;
        this.outputPath = outputPath;
        this.result = result;
        this.deleteSource = deleteSource;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void onProgress(double progress) {
        // A fraction is scaled to a percentage, e.g. 0.42 is sent as 42.0.
        channel.invokeMethod(XorStringDecoder.decode("").intern(), progress * 100.0);
    }

    @Override
    public void onFailed(Throwable exception) {
        // Failure is not reported as a channel error; the caller only receives null and cannot
        // tell it apart from cancellation.
        result.success(null);
    }

    @Override
    public void onCanceled() {
        result.success(null);
    }

    @Override
    public void onCompleted(int successCode) {
        channel.invokeMethod(XorStringDecoder.decode("").intern(), 100.0);

        JSONObject response = new MetadataExtractor(plugin.getChannelName()).getMediaInfo(context, outputPath);

        try {
            response.put(XorStringDecoder.decode("").intern(), false);
        } catch (JSONException e) {
            // JSONObject.put declares JSONException; it is rethrown unchanged so onCompleted keeps
            // the listener's signature.
            throw sneakyThrow(e);
        }

        result.success(response.toString());
        // Deletion runs only after the reply has been sent, and the boolean from delete is
        // ignored, so a failed delete is not reported.
        if (deleteSource) {
            File file = new File(sourceUrl);
            file.delete();
        }
    }

    // rethrows the checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
