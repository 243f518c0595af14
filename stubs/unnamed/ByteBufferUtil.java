// Stand-in for Glide's ByteBufferUtil (com.bumptech.glide, an AAR): a file mapped into a read-only buffer.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class ByteBufferUtil {
    private ByteBufferUtil() {
    }

    public static ByteBuffer fromFile(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r"); FileChannel channel = raf.getChannel()) {
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length()).load();
        }
    }
}
