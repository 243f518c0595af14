// Stand-in for the transcoder library's Transcoder and its options builder (com.otaliastudios.transcoder).
// Encoding needs the device's codecs, so this stand-in copies each track's samples through the app's
// TrackWriter into the MP4 output (the audio strategy shapes the audio track's format, or leaves the track
// out when it gives none) and reports
// progress, end, cancel or failure on the main thread, as the library does.
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.otaliastudios.transcoder.common.TrackType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Unit;

public final class VideoTranscodeBuilder {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Transcoder");
        thread.setDaemon(true);
        return thread;
    });

    private final String outputPath;
    private final List<DataSource> sources = new ArrayList<>();
    private AudioStrategy audioStrategy = AudioStrategies.builder().build();
    private VideoStrategy videoStrategy;
    private TranscodeListener listener;

    private VideoTranscodeBuilder(String outputPath) {
        this.outputPath = outputPath;
    }

    public static VideoTranscodeBuilder forOutput(String outputPath) {
        return new VideoTranscodeBuilder(outputPath);
    }

    public VideoTranscodeBuilder addDataSource(DataSource source) {
        sources.add(source);
        return this;
    }

    public VideoTranscodeBuilder setAudioStrategy(AudioStrategy strategy) {
        this.audioStrategy = strategy;
        return this;
    }

    /**
     * The video strategy is stored but never read, so video samples are copied unchanged, whereas
     * the library re-encodes the video to the strategy's size, frame rate, bit rate and key frame
     * interval.
     */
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
                // This stub always reports success code 0, whereas the library can also report a
                // distinct code when no transcoding was needed.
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
        long totalUs = 0;
        for (DataSource source : sources) {
            if (!source.isInitialized()) {
                source.initialize();
            }
            totalUs += source.getDurationUs();
        }
        DataSource first = sources.get(0);
        EnumMap<TrackType, MediaFormat> formats = new EnumMap<>(TrackType.class);
        for (TrackType type : TrackType.values()) {
            MediaFormat format = first.getTrackFormat(type);
            if (format != null && type == TrackType.AUDIO) {
                format = audioStrategy.createOutputFormat(format);
            }
            if (format != null) {
                formats.put(type, format);
            }
        }
        MediaMuxer mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mediaMuxer.setOrientationHint(first.getOrientation());
        Sink sink = new Sink(mediaMuxer, formats.size());
        EnumMap<TrackType, TrackWriter> writers = new EnumMap<>(TrackType.class);
        for (TrackType type : formats.keySet()) {
            TrackWriter writer = new TrackWriter(sink, type);
            writer.onFormat(formats.get(type));
            writers.put(type, writer);
        }
        long doneUs = 0;
        for (DataSource source : sources) {
            for (TrackType type : writers.keySet()) {
                if (source.getTrackFormat(type) == null) {
                    continue;
                }
                source.selectTrack(type);
                source.seekTo(0);
                while (!source.isDrained() && source.canReadTrack(type)) {
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                    final long base = doneUs;
                    final long total = totalUs;
                    source.readTrack((t, buffer, timeUs, keyFrame) -> {
                        Sample sample = new Sample(buffer, base + timeUs,
                                keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0, () -> Unit.INSTANCE);
                        writers.get(t).step(new PipelineResult.Data<>(sample), false);
                        double progress = total > 0 ? Math.min(1.0, (base + timeUs) / (double) total) : 0;
                        main.post(() -> listener.onProgress(progress));
                    });
                }
                source.releaseTrack(type);
            }
            doneUs += source.getDurationUs();
            source.release();
        }
        mediaMuxer.stop();
        mediaMuxer.release();
    }

    /** Adds the tracks to the MP4 muxer and starts it once every track's format is known. */
    private static final class Sink implements Muxer {
        private final MediaMuxer muxer;
        private final int trackCount;
        private final EnumMap<TrackType, Integer> tracks = new EnumMap<>(TrackType.class);

        Sink(MediaMuxer muxer, int trackCount) {
            this.muxer = muxer;
            this.trackCount = trackCount;
        }

        @Override
        public void setFormat(TrackType type, MediaFormat format) {
            tracks.put(type, muxer.addTrack(format));
            if (tracks.size() == trackCount) {
                muxer.start();
            }
        }

        @Override
        public void writeSample(TrackType type, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            muxer.writeSampleData(tracks.get(type), buffer, info);
        }
    }
}
