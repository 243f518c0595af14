/*
 * Wraps another DataSource and forwards every call to it unchanged, except that isDrained also
 * reports true as soon as the supplied forceEnd callback returns true. A consumer that polls
 * isDrained can therefore be stopped before the wrapped source reaches its end. Reads, seeks,
 * initialization and releases still go straight to the wrapped source, so its lifecycle is managed
 * entirely through this wrapper's forwarding calls.
 */
package unnamed;

import android.media.MediaFormat;

import apkmanager.stringen.v1.XorStringDecoder;

import com.otaliastudios.transcoder.common.TrackType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ForceEndDataSource implements DataSource {
    /**
     * The wrapped source; every method except isDrained passes through to it with the same
     * arguments and result.
     */
    public final DataSource source;

    /**
     * Invoked afresh on every isDrained call, so its answer can change from one poll to the next.
     */
    public final Function0<Boolean> forceEnd;

    public ForceEndDataSource(DataSource dataSource, Function0<Boolean> forceEnd) {
        Intrinsics.checkNotNullParameter(dataSource, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(forceEnd, XorStringDecoder._se_v1("").intern());
        this.source = dataSource;
        this.forceEnd = forceEnd;
    }

    @Override
    public long getDurationUs() {
        return source.getDurationUs();
    }

    @Override
    public int getOrientation() {
        return source.getOrientation();
    }

    @Override
    public long getPositionUs() {
        return source.getPositionUs();
    }

    @Override
    public void readTrack(DataSource.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, XorStringDecoder._se_v1("").intern());
        source.readTrack(listener);
    }

    @Override
    public void initialize() {
        source.initialize();
    }

    @Override
    public void selectTrack(TrackType type) {
        Intrinsics.checkNotNullParameter(type, XorStringDecoder._se_v1("").intern());
        source.selectTrack(type);
    }

    @Override
    public MediaFormat getTrackFormat(TrackType trackType) {
        Intrinsics.checkNotNullParameter(trackType, XorStringDecoder._se_v1("").intern());
        return source.getTrackFormat(trackType);
    }

    @Override
    public boolean canReadTrack(TrackType trackType) {
        Intrinsics.checkNotNullParameter(trackType, XorStringDecoder._se_v1("").intern());
        return source.canReadTrack(trackType);
    }

    @Override
    public boolean isDrained() {
        // The callback is checked first and short-circuits, so while it returns true the wrapped
        // source's isDrained is not consulted; readTrack itself is not blocked, and only callers
        // that check isDrained stop.
        return (this.forceEnd.invoke().booleanValue() || source.isDrained());
    }

    @Override
    public void release() {
        source.release();
    }

    @Override
    public void releaseTrack(TrackType trackType) {
        Intrinsics.checkNotNullParameter(trackType, XorStringDecoder._se_v1("").intern());
        source.releaseTrack(trackType);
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
    public long seekTo(long j) {
        return source.seekTo(j);
    }
}
