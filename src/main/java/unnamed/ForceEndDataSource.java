package unnamed;

import android.media.MediaFormat;

import apkmanager.stringen.v1.XorStringDecoder;

import com.otaliastudios.transcoder.common.TrackType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ForceEndDataSource implements DataSource2 {
    public final DataSource2 source;

    public final Function0<Boolean> forceEnd;

    public ForceEndDataSource(DataSource2 dataSource, Function0<Boolean> forceEnd) {
        Intrinsics.checkNotNullParameter(dataSource, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(forceEnd, XorStringDecoder._se_v1("").intern());
        this.source = dataSource;
        this.forceEnd = forceEnd;
    }

    @Override
    public long g() {
        return source.g();
    }

    @Override
    public int getOrientation() {
        return source.getOrientation();
    }

    @Override
    public long h() {
        return source.h();
    }

    @Override
    public void i(DataSource2.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, XorStringDecoder._se_v1("").intern());
        source.i(listener);
    }

    @Override
    public void initialize() {
        source.initialize();
    }

    @Override
    public void j(TrackType type) {
        Intrinsics.checkNotNullParameter(type, XorStringDecoder._se_v1("").intern());
        source.j(type);
    }

    @Override
    public MediaFormat k(TrackType trackType) {
        Intrinsics.checkNotNullParameter(trackType, XorStringDecoder._se_v1("").intern());
        return source.k(trackType);
    }

    @Override
    public boolean l(TrackType trackType) {
        Intrinsics.checkNotNullParameter(trackType, XorStringDecoder._se_v1("").intern());
        return source.l(trackType);
    }

    @Override
    public boolean m() {
        return (this.forceEnd.invoke().booleanValue() || source.m());
    }

    @Override
    public void n() {
        source.n();
    }

    @Override
    public void o(TrackType trackType) {
        Intrinsics.checkNotNullParameter(trackType, XorStringDecoder._se_v1("").intern());
        source.o(trackType);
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
    public long seekTo(long j) {
        return source.seekTo(j);
    }
}
