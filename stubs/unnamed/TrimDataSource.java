// Stand-in for the transcoder library's TrimDataSource (com.otaliastudios.transcoder): cuts the given
// microseconds off the start and the end of another source.
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

public final class TrimDataSource implements DataSource2 {
    private final DataSource2 source;
    private final long trimStartUs;
    private final long trimEndUs;

    public TrimDataSource(DataSource2 source, long trimStartUs, long trimEndUs) {
        this.source = source;
        this.trimStartUs = trimStartUs;
        this.trimEndUs = trimEndUs;
    }

    @Override
    public long g() {
        return Math.max(0, source.g() - trimStartUs - trimEndUs);
    }

    @Override
    public int getOrientation() {
        return source.getOrientation();
    }

    @Override
    public long h() {
        return Math.max(0, source.h() - trimStartUs);
    }

    @Override
    public void i(Listener listener) {
        source.i((type, buffer, timeUs, keyFrame) -> listener.onSample(type, buffer, timeUs - trimStartUs, keyFrame));
    }

    @Override
    public void initialize() {
        source.initialize();
    }

    @Override
    public void j(TrackType type) {
        source.j(type);
    }

    @Override
    public MediaFormat k(TrackType type) {
        return source.k(type);
    }

    @Override
    public boolean l(TrackType type) {
        return source.l(type);
    }

    @Override
    public boolean m() {
        return source.m() || (trimEndUs > 0 && source.h() > source.g() - trimEndUs);
    }

    @Override
    public void n() {
        source.n();
    }

    @Override
    public void o(TrackType type) {
        source.o(type);
    }

    @Override
    public double[] p() {
        return source.p();
    }

    @Override
    public boolean q() {
        return source.q();
    }

    @Override
    public long seekTo(long timeUs) {
        return source.seekTo(trimStartUs + timeUs) - trimStartUs;
    }
}
