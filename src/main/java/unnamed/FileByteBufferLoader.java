package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements cs0<File, ByteBuffer> {
    @Override
    public cs0.a<ByteBuffer> b(File file, int width, int height, cw0 options) {
        return new cs0.a<>(new FileDataSource(file), new FileByteBufferFetcher(file));
    }

    @Override
    public boolean a(File file) {
        return true;
    }

    public static final class FileByteBufferFetcher implements zl<ByteBuffer> {
        public final File file;

        public FileByteBufferFetcher(File file) {
            this.file = file;
        }

        @Override
        public void b() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }

        @Override
        public DataSource d() {
            return DataSource.LOCAL;
        }

        @Override
        public void e(Priority priority, zl.a<? super ByteBuffer> callback) {
            try {
                callback.f(kb.a(this.file));
            } catch (IOException e) {
                String TAG = XorStringDecoder.decode("").intern();
                if (Log.isLoggable(TAG, 3)) {
                    Log.d(TAG, XorStringDecoder.decode("").intern(), e);
                }
                callback.c(e);
            }
        }
    }

    public static class Factory implements ds0<File, ByteBuffer> {
        @Override
        public cs0<File, ByteBuffer> d(LoadRegistry loadRegistry) {
            return new FileByteBufferLoader();
        }

    }
}
