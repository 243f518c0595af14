// Stand-in for the transcoder library's Transcoder and its options builder (com.otaliastudios.transcoder).
// Encoding needs the device's codecs, so this stand-in copies each track's samples into the MP4 output
// (the audio strategy shapes the audio track's format) and reports progress, end, cancel or failure on
// the main thread, as the library does.
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.otaliastudios.transcoder.common.TrackType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class VideoTranscodeBuilder {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final String outputPath;
    private final List<DataSource2> sources = new ArrayList<>();
    private AudioStrategy audioStrategy = new PassThroughAudioStrategy();
    private VideoStrategy videoStrategy;
    private TranscodeListener listener;

    private VideoTranscodeBuilder(String outputPath) {
        this.outputPath = outputPath;
    }

    public static VideoTranscodeBuilder forOutput(String outputPath) {
        return new VideoTranscodeBuilder(outputPath);
    }

    public VideoTranscodeBuilder addDataSource(DataSource2 source) {
        sources.add(source);
        return this;
    }

    public VideoTranscodeBuilder setAudioStrategy(AudioStrategy strategy) {
        this.audioStrategy = strategy;
        return this;
    }

    public VideoTranscodeBuilder setVideoStrategy(VideoStrategy strategy) {
        this.videoStrategy = strategy;
        return this;
    }

    public VideoTranscodeBuilder setListener(TranscodeListener listener) {
        this.listener = listener;
        return this;
    }

    public Future<Void> start() {
        Handler main = new Handler(Looper.getMainLooper());
        return EXECUTOR.submit(() -> {
            try {
                run(main);
                main.post(() -> listener.onCompleted(0));
            } catch (InterruptedException | CancellationException e) {
                main.post(listener::onCanceled);
            } catch (Throwable e) {
                main.post(() -> listener.onFailed(e));
            }
            return null;
        });
    }

    private void run(Handler main) throws Exception {
        MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        long totalUs = 0;
        for (DataSource2 source : sources) {
            if (!source.q()) {
                source.initialize();
            }
            totalUs += source.g();
        }
        DataSource2 first = sources.get(0);
        muxer.setOrientationHint(first.getOrientation());
        int[] outTracks = new int[TrackType.values().length];
        for (TrackType type : TrackType.values()) {
            MediaFormat format = first.k(type);
            outTracks[type.ordinal()] = format == null ? -1
                    : muxer.addTrack(type == TrackType.AUDIO ? audioStrategy.createOutputFormat(format) : format);
        }
        muxer.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long doneUs = 0;
        for (DataSource2 source : sources) {
            for (TrackType type : TrackType.values()) {
                int track = outTracks[type.ordinal()];
                if (track < 0 || source.k(type) == null) {
                    continue;
                }
                source.j(type);
                source.seekTo(0);
                while (!source.m() && source.l(type)) {
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                    final long base = doneUs;
                    final long total = totalUs;
                    source.i((t, buffer, timeUs, keyFrame) -> {
                        info.set(0, buffer.remaining(), base + timeUs, keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                        muxer.writeSampleData(track, buffer, info);
                        double progress = total > 0 ? Math.min(1.0, (base + timeUs) / (double) total) : 0;
                        main.post(() -> listener.onProgress(progress));
                    });
                }
                source.o(type);
            }
            doneUs += source.g();
            source.n();
        }
        muxer.stop();
        muxer.release();
    }
}
