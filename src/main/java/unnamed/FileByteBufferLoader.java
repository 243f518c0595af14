/*
 * Reads a whole file into a ByteBuffer for an image loading pipeline. The loader accepts any File
 * and keys each load by the file itself. The work goes to a fetcher, which reads the bytes and
 * reports success or failure through the callback.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements ModelLoader<File, ByteBuffer> {
    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(File file, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(new ObjectKey(file), new FileByteBufferFetcher(file));
    }

    @Override
    public boolean handles(File file) {
        return true;
    }

    public static final class FileByteBufferFetcher implements DataFetcher<ByteBuffer> {
        public final File file;

        public FileByteBufferFetcher(File file) {
            this.file = file;
        }

        /**
         * Nothing stays open between loads, and the read runs entirely inside loadData, so there
         * is nothing to release or interrupt.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super ByteBuffer> callback) {
            try {
                callback.onDataReady(ByteBufferUtil.fromFile(this.file));
            } catch (IOException e) {
                String TAG = XorStringDecoder.decode("").intern();
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, XorStringDecoder.decode("").intern(), e);
                }
                callback.onLoadFailed(e);
            }
        }
    }

    public static class Factory implements ModelLoaderFactory<File, ByteBuffer> {
        @Override
        public ModelLoader<File, ByteBuffer> build(LoadRegistry loadRegistry) {
            return new FileByteBufferLoader();
        }

    }
}
