// Stand-in for the transcoder library's TrimDataSource (com.otaliastudios.transcoder): cuts the given
// microseconds off the start and the end of another source.
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

public final class TrimDataSource implements DataSource {
    private final DataSource source;
    private final long trimStartUs;
    private final long trimEndUs;

    /**
     * Neither trim value is checked here, so a negative value is used as given, whereas the
     * library's TrimDataSource throws an IllegalArgumentException when either trim value is
     * negative.
     */
    public TrimDataSource(DataSource source, long trimStartUs, long trimEndUs) {
        this.source = source;
        this.trimStartUs = trimStartUs;
        this.trimEndUs = trimEndUs;
    }

    @Override
    public long getDurationUs() {
        return Math.max(0, source.getDurationUs() - trimStartUs - trimEndUs);
    }

    @Override
    public int getOrientation() {
        return source.getOrientation();
    }

    @Override
    public long getPositionUs() {
        return Math.max(0, source.getPositionUs() - trimStartUs);
    }

    @Override
    public void readTrack(Listener listener) {
        source.readTrack((type, buffer, timeUs, keyFrame) -> listener.onSample(type, buffer, timeUs - trimStartUs, keyFrame));
    }

    @Override
    public void initialize() {
        source.initialize();
    }

    @Override
    public void selectTrack(TrackType type) {
        source.selectTrack(type);
    }

    @Override
    public MediaFormat getTrackFormat(TrackType type) {
        return source.getTrackFormat(type);
    }

    @Override
    public boolean canReadTrack(TrackType type) {
        return source.canReadTrack(type);
    }

    @Override
    public boolean isDrained() {
        return source.isDrained() || (trimEndUs > 0 && source.getPositionUs() > source.getDurationUs() - trimEndUs);
    }

    @Override
    public void release() {
        source.release();
    }

    @Override
    public void releaseTrack(TrackType type) {
        source.releaseTrack(type);
    }

    @Override
    public double[] getLocation() {
        return source.getLocation();
    }

    @Override
    public boolean isInitialized() {
        return source.isInitialized();
    }

    @Override
    public long seekTo(long timeUs) {
        return source.seekTo(trimStartUs + timeUs) - trimStartUs;
    }
}
