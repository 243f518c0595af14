/*
 * A Flutter plugin that registers a MethodChannel and handles the calls sent on it. Each call is
 * matched by name hash and then confirmed with equals. Most branches hand the work to Transcoder
 * or MetadataExtractor, or set the log level. The transcode branch chooses video and audio
 * strategies and an optional trim range, starts the job and keeps its Future in pendingTask so a
 * later cancel call can reach it. Attach stores the context and channel and detach clears them;
 * calls that arrive while they are null are dropped.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Future;

import kotlin.Unit;

public final class TranscodePlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {

    public static final Companion Companion = new Companion();

    public final String logTag;
    public final TaggedLogger logger;
    public String channelName;

    /**
     * Only the most recently started transcode is kept; starting another replaces the reference,
     * so cancel can stop only the latest job.
     */
    public Future<Void> pendingTask;

    public Context context;
    public MethodChannel channel;

    /**
     * Read by TranscodeCallback to build its MetadataExtractor with the same name this plugin
     * uses.
     */
    public String getChannelName() {
        return channelName;
    }

    public TranscodePlugin() {
        this.logTag = XorStringDecoder.decode("").intern();
        this.logger = new TaggedLogger(logTag);
        this.channelName = XorStringDecoder.decode("").intern();
    }

    /**
     * Creates the channel under channelName and makes this object its handler; onMethodCall
     * depends on both fields being set here.
     */
    public final void setUp(
            Context context,
            BinaryMessenger binaryMessenger) {
        final MethodChannel channel = new MethodChannel(binaryMessenger, channelName);
        channel.setMethodCallHandler(this);
        this.context = context;
        this.channel = channel;
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Context applicationContext = binding.getApplicationContext();
        BinaryMessenger binaryMessenger = binding.getBinaryMessenger();

        setUp(applicationContext, binaryMessenger);
    }

    /**
     * Unregisters the handler and nulls the fields, so any call still in flight hits the null
     * check in onMethodCall.
     */
    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        final MethodChannel channel = this.channel;

        if (channel != null) {
            channel.setMethodCallHandler(null);
        }

        this.context = null;
        this.channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Context context = this.context;
        MethodChannel channel = this.channel;

        // The Result is never answered on this path, only logged.
        if (context == null || channel == null) {
            Log.w(logTag, XorStringDecoder.decode("").intern());
            return;
        }

        String method = call.method;
        if (method == null) {
            result.notImplemented();
            return;
        }

        // These four keys are decoded once per call and shared between branches; outputDirType is
        // also used as a directory type and as a Transcoder argument.
        String outputDirType = XorStringDecoder.decode("").intern();
        String qualityKey = XorStringDecoder.decode("").intern();
        String modeKey = XorStringDecoder.decode("").intern();
        String pathKey = XorStringDecoder.decode("").intern();

        // dispatch on the hash of the method name, then confirm with equals
        switch (method.hashCode()) {
            case -442064102: {
                if (!method.equals(XorStringDecoder.decode("").intern())) {
                    break;
                }

                // Each Number cast is unboxed at once, so a missing argument throws
                // NullPointerException before any work starts.
                String extension = ((String) call.argument(pathKey));
                int requestType = ((Number) call.argument(qualityKey)).intValue();
                int mode = ((Number) call.argument(modeKey)).intValue();

                // This branch gives Transcoder outputDirType and calls handleWithContext, while
                // the next branch gives it channelName and calls handle.
                new Transcoder(outputDirType).handleWithContext(
                        context,
                        extension,
                        requestType,
                        mode,
                        result
                );
                return;
            }
            case 1306162446: {
                if (!method.equals(XorStringDecoder.decode("").intern())) {
                    break;
                }

                String videoPath = ((String) call.argument(pathKey));

                int copyMode = ((Number) call.argument(qualityKey)).intValue();
                int copyLogMode = ((Number) call.argument(modeKey)).intValue();

                new Transcoder(channelName).handle(
                        videoPath,
                        copyMode,
                        copyLogMode,
                        result
                );
                return;
            }
            case 2130520060: {
                if (!method.equals(XorStringDecoder.decode("").intern())) {
                    break;
                }

                String metaDataPath = (String) call.argument(pathKey);

                // Answered synchronously with the media info JSON as a string.
                result.success(new MetadataExtractor(channelName).getMediaInfo(
                        context,
                        metaDataPath
                ).toString());
                return;
            }
            case 1729824313: {
                if (!method.equals(XorStringDecoder.decode("").intern())) {
                    break;
                }
                final String file = (String) call.argument(pathKey);
                final int quality = ((Number) call.argument(qualityKey)).intValue();
                // deleteOrigin is unboxed directly and so is required, while a missing
                // includeAudio defaults to true.
                final boolean deleteOrigin = (Boolean) call.argument(XorStringDecoder.decode("").intern());
                final Integer startTime = call.argument(XorStringDecoder.decode("").intern());
                final Integer endTime = call.argument(XorStringDecoder.decode("").intern());
                final Boolean includeAudio = (Boolean) call.argument(XorStringDecoder.decode("").intern());
                final boolean shouldIncludeAudio = includeAudio == null ? true : includeAudio;

                // frameRate defaults to 30 when absent and is read only by the quality 3 strategy.
                Integer frameRate;
                if (call.argument(XorStringDecoder.decode("").intern()) == null) {
                    frameRate = 30;
                } else {
                    frameRate = call.argument(XorStringDecoder.decode("").intern());
                }

                File file2 = context.getExternalFilesDir(outputDirType);
                // Java assertions are off unless enabled, so a null directory would throw at
                // getAbsolutePath on the next line.
                assert file2 != null;
                String absolutePath = file2.getAbsolutePath();

                SimpleDateFormat sDateFormat = new SimpleDateFormat(XorStringDecoder.decode("").intern());
                String date = sDateFormat.format(new Date());

                // The name joins a prefix, the formatted date, the input string's hashCode and a
                // suffix; hashCode can be negative, which puts a minus sign in the name.
                String destPath = absolutePath
                        + File.separator
                        + XorStringDecoder.decode("").intern() + date + file.hashCode() + XorStringDecoder.decode("").intern();

                // This default stays in effect for any quality value that no branch below matches,
                // e.g. 8 or -1.
                VideoStrategy videoStrategy = VideoStrategy
                        .forSize(340)
                        .build();

                if (quality == 0) {
                    videoStrategy = VideoStrategy
                            .forSize(720)
                            .build();
                } else if (quality == 1) {
                    videoStrategy = VideoStrategy
                            .forSize(360)
                            .build();
                } else if (quality == 2) {
                    videoStrategy = VideoStrategy
                            .forSize(640)
                            .build();
                } else if (quality == 4) {
                    videoStrategy = VideoStrategy
                            .forBounds(480, 640)
                            .build();
                } else if (quality == 5) {
                    videoStrategy = VideoStrategy
                            .forBounds(540, 960)
                            .build();
                } else if (quality == 6) {
                    videoStrategy = VideoStrategy
                            .forBounds(720, 1280)
                            .build();
                } else if (quality == 7) {
                    videoStrategy = VideoStrategy
                            .forBounds(1080, 1920)
                            .build();
                } else if (quality == 3) {
                    // Quality 3 builds a strategy by hand instead of scaling to a size: bit rate
                    // 2560 * 1440 = 3,686,400, a key frame interval of 3.0 and the requested or
                    // default frame rate.
                    videoStrategy = new VideoStrategy.VideoStrategyBuilder()
                            .keyFrameInterval(3.0f)
                            .bitRate(2560 * 1440)
                            .frameRate(frameRate)
                            .build();
                }

                AudioStrategy audioStrategy;

                if (shouldIncludeAudio) {
                    audioStrategy =
                            AudioStrategies.builder(
                                    )
                                    .bitRate(
                                            -1)
                                    .channels(
                                            -1)
                                    .build();
                } else {
                    audioStrategy = new PassThroughAudioStrategy();
                }

                DataSource dataSource;
                // Trimming is applied when either bound is given, and a missing bound is passed as
                // 0. Seconds become microseconds in long arithmetic, e.g. 5 becomes 5,000,000 with
                // no int overflow.
                if (startTime != null || endTime != null) {
                    dataSource = new TrimDataSource(
                            new UriDataSource(context, Uri.parse(file)),
                            1000 * 1000L * (startTime != null ? startTime : 0),
                            1000 * 1000L * (endTime != null ? endTime : 0)
                    );
                } else {
                    dataSource = new UriDataSource(context, Uri.parse(file));
                }

                // The Result is not answered here; TranscodeCallback answers it when the job
                // completes, fails or is cancelled.
                this.pendingTask = VideoTranscodeBuilder.forOutput(destPath)
                        .addDataSource(dataSource)
                        .setAudioStrategy(audioStrategy)
                        .setVideoStrategy(videoStrategy)
                        .setListener(new TranscodeCallback(channel, this, context, destPath, result, deleteOrigin, file))
                        .start();
                return;
            }
            case -1335238004: {
                if (!method.equals(XorStringDecoder.decode("").intern())) {
                    break;
                }
                // The reply is FALSE whether or not a task existed. The reference is not cleared,
                // and calling cancel on a finished Future just returns false.
                Future<Void> pendingTask = this.pendingTask;
                if (pendingTask != null) {
                    pendingTask.cancel(true);
                }
                result.success(Boolean.FALSE);
                return;
            }
            case -309915358: {
                if (!method.equals(XorStringDecoder.decode("").intern())) {
                    break;
                }

                // The level argument is required; a missing value throws on unboxing.
                int level = ((Number) call.argument(XorStringDecoder.decode("").intern())).intValue();
                TaggedLogger.setLevel(level);

                result.success(Boolean.TRUE);
                return;
            }
            case -281136852: {
                if (!method.equals(XorStringDecoder.decode("").intern())) {
                    break;
                }
                new MetadataExtractor(channelName).process(
                        context,
                        result
                );
                // The reply is sent after process returns, so this call waits for process to
                // finish.
                result.success(Unit.INSTANCE);
                return;
            }
            default:
                break;
        }
        // Reached for unknown names and for a name whose hash matches a case but fails the equals
        // check.
        result.notImplemented();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
