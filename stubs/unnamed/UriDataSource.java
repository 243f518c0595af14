// Stand-in for the transcoder library's UriDataSource (com.otaliastudios.transcoder): reads the samples of
// a content or file Uri through MediaExtractor.
package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import com.otaliastudios.transcoder.common.TrackType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.EnumMap;

public final class UriDataSource implements DataSource {
    private final Context context;
    private final Uri uri;
    private final EnumMap<TrackType, Integer> tracks = new EnumMap<>(TrackType.class);
    private MediaExtractor extractor;
    private ByteBuffer buffer;
    private long positionUs;
    private boolean drained;

    public UriDataSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void initialize() {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            TrackType type = mime == null ? null
                    : mime.startsWith("video/") ? TrackType.VIDEO : mime.startsWith("audio/") ? TrackType.AUDIO : null;
            if (type != null && !tracks.containsKey(type)) {
                tracks.put(type, i);
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return extractor != null;
    }

    @Override
    public long getDurationUs() {
        long duration = 0;
        for (int index : tracks.values()) {
            MediaFormat format = extractor.getTrackFormat(index);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
            }
        }
        return duration;
    }

    @Override
    public int getOrientation() {
        MediaFormat video = getTrackFormat(TrackType.VIDEO);
        return video != null && video.containsKey(MediaFormat.KEY_ROTATION) ? video.getInteger(MediaFormat.KEY_ROTATION) : 0;
    }

    @Override
    public long getPositionUs() {
        return positionUs;
    }

    @Override
    public void readTrack(Listener listener) {
        int index = extractor.getSampleTrackIndex();
        TrackType type = index == indexOf(TrackType.VIDEO) ? TrackType.VIDEO : TrackType.AUDIO;
        MediaFormat format = extractor.getTrackFormat(index);
        int capacity = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20;
        if (buffer == null || buffer.capacity() < capacity) {
            buffer = ByteBuffer.allocateDirect(capacity);
        }
        buffer.clear();
        int size = extractor.readSampleData(buffer, 0);
        if (size < 0) {
            drained = true;
            return;
        }
        buffer.position(0);
        buffer.limit(size);
        positionUs = extractor.getSampleTime();
        boolean keyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        listener.onSample(type, buffer, positionUs, keyFrame);
        extractor.advance();
    }

    @Override
    public void selectTrack(TrackType type) {
        drained = false;
        extractor.selectTrack(indexOf(type));
    }

    @Override
    public MediaFormat getTrackFormat(TrackType type) {
        Integer index = tracks.get(type);
        return index == null ? null : extractor.getTrackFormat(index);
    }

    @Override
    public boolean canReadTrack(TrackType type) {
        Integer index = tracks.get(type);
        return index != null && index == extractor.getSampleTrackIndex();
    }

    @Override
    public boolean isDrained() {
        return drained || extractor.getSampleTrackIndex() < 0;
    }

    @Override
    public void release() {
        extractor.release();
        extractor = null;
        tracks.clear();
    }

    @Override
    public void releaseTrack(TrackType type) {
        extractor.unselectTrack(indexOf(type));
    }

    @Override
    public double[] getLocation() {
        // This stub always gives null, whereas the library reads the location from the media's
        // metadata and gives null only when the media has none.
        return null;
    }

    @Override
    public long seekTo(long timeUs) {
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        positionUs = timeUs;
        return timeUs;
    }

    private int indexOf(TrackType type) {
        Integer index = tracks.get(type);
        return index == null ? -1 : index;
    }
}
