/*
 * Robolectric tests for the transcode plugin. They cover a whole compress job from shadowed media
 * tracks to an output file, a job ended by a thread interrupt, the end-of-stream flag a track
 * writer adds, and frame thumbnails from a shadowed metadata retriever. Jobs are started the way
 * the plugin's dispatch would start them, and a TranscodeCallback or a RecordingResult catches the
 * answer. The two pipeline tests idle the main looper before they check the answer and the
 * progress calls.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import com.otaliastudios.transcoder.common.TrackType;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class TranscodePluginTest {
    @Test
    public void compressWithoutAudioWritesTheVideoSamplesAndReportsProgressAndMediaInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        GeneratedPluginRegistrant.registerWith(engine);
        TranscodePlugin plugin = (TranscodePlugin) engine.getPlugins().get(TranscodePlugin.class);

        // the method names are hidden (empty at run time): the dispatch picks none of them
        RecordingResult unmatched = new RecordingResult();
        engine.getDartExecutor().send(plugin.getChannelName(), new MethodCall("", null), unmatched);
        assertTrue(unmatched.notImplemented);

        // so the compress job runs from the pipeline that the dispatch would start
        File input = new File(app.getCacheDir(), "in.mp4");
        // A one-byte file: the tracks read from it come from ShadowMediaExtractor, keyed by the
        // same data source, not from its content.
        Files.write(input.toPath(), new byte[]{0});
        Uri uri = Uri.fromFile(input);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 320, 240);
        video.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        byte[] samples = {1, 2, 3, 4, 5, 6};
        // The video track lasts 1,000,000 µs (one second) and carries six sample bytes; the audio
        // track added next carries four.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, uri), video, samples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, uri),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[]{7, 8, 9, 10});
        File output = new File(app.getCacheDir(), "out.mp4");
        // Gets the job's answer through the TranscodeCallback built below, which is given true and
        // the input path; the test expects the input file to be gone afterwards.
        RecordingResult result = new RecordingResult();

        // includeAudio false: the plugin picks PassThroughAudioStrategy
        VideoTranscodeBuilder.forOutput(output.getPath())
                .addDataSource(new TrimDataSource(new UriDataSource(app, uri), 0, 0))
                .setAudioStrategy(new PassThroughAudioStrategy())
                .setVideoStrategy(VideoStrategy.forSize(360).build())
                .setListener(new TranscodeCallback(plugin.channel, plugin, app, output.getPath(), result, true, input.getPath()))
                .start().get();
        // Runs what is queued on the main looper, so anything the callback posted there has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the six video bytes reach the output; none of the audio track's four bytes are in
        // it.
        assertArrayEquals(samples, Files.readAllBytes(output.toPath()));
        JSONObject info = new JSONObject((String) result.value);
        assertEquals(output.getPath(), info.getString("path"));
        assertEquals(samples.length, info.getLong("filesize"));
        assertTrue("the source is deleted", !input.exists());
        List<MethodCall> progress = engine.getDartExecutor().getDartCalls();
        // The last call sent to Dart carries the final progress, 100.0.
        assertEquals(100.0, progress.get(progress.size() - 1).arguments);
    }

    @Test
    public void cancelReportsCanceled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File input = new File(app.getCacheDir(), "none.mp4");
        RecordingResult result = new RecordingResult();
        TranscodePlugin plugin = new TranscodePlugin();
        FlutterEngine engine = new FlutterEngine(app);
        engine.getPlugins().add(plugin);
        // The input file is never created, yet the shadow still serves a video track of 65,536
        // zero bytes (1 << 16) for its Uri.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, Uri.fromFile(input)),
                MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[1 << 16]);

        plugin.pendingTask = VideoTranscodeBuilder.forOutput(new File(app.getCacheDir(), "c.mp4").getPath())
                .addDataSource(new ForceEndDataSource(new UriDataSource(app, Uri.fromFile(input)), () -> {
                    Thread.currentThread().interrupt();
                    return false;
                }))
                .setListener(new TranscodeCallback(plugin.channel, plugin, app, "", result, false, ""))
                .start();
        // Polls rather than calling get(); isDone is true however the task ended.
        while (!plugin.pendingTask.isDone()) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The callback answered exactly once, with null as the value.
        assertEquals(1, result.answers);
        assertEquals(null, result.value);
    }

    @Test
    public void endOfStreamSampleAddsTheEndFlag() {
        MediaCodec.BufferInfo[] written = new MediaCodec.BufferInfo[1];
        // The muxer ignores formats and keeps only the BufferInfo of the last sample written.
        TrackWriter writer = new TrackWriter(new Muxer() {
            @Override
            public void setFormat(TrackType type, MediaFormat format) {
            }

            @Override
            public void writeSample(TrackType type, ByteBuffer buffer, MediaCodec.BufferInfo info) {
                written[0] = info;
            }
        }, TrackType.VIDEO);

        // The sample carries only the key-frame flag (1); the writer must add the end-of-stream
        // flag (4), giving 5, and pass the end of stream on.
        PipelineResult<Unit> next = writer.step(new PipelineResult.EndOfStream<>(new Sample(ByteBuffer.allocate(0), 5,
                MediaCodec.BUFFER_FLAG_KEY_FRAME, () -> Unit.INSTANCE)), false);

        assertEquals(MediaCodec.BUFFER_FLAG_KEY_FRAME | MediaCodec.BUFFER_FLAG_END_OF_STREAM, written[0].flags);
        assertTrue(next instanceof PipelineResult.EndOfStream);
    }

    @Test
    public void thumbnailFileOfAFrameOrAnErrorWhenNoFrameIsAtTheTime() {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File(app.getCacheDir(), "clip.mp4").getPath();
        ShadowMediaMetadataRetriever.addFrame(path, 2_000_000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        // the thumbnail jobs as the plugin's dispatch starts them (their method names are hidden)
        RecordingResult file = new RecordingResult();
        // Times here are in milliseconds: 2000 ms matches the frame added at 2,000,000 µs.
        new Transcoder("").handleWithContext(app, path, 80, 2000, file);
        assertTrue(new File((String) file.value).length() > 0);

        RecordingResult none = new RecordingResult();
        // No frame is registered at 3000 ms, so the job answers once with an error and no value.
        new Transcoder("").handle(path, 80, 3000, none);
        assertEquals(1, none.answers);
        assertEquals("no frame at 3000 ms in " + path, none.error);
    }
}
