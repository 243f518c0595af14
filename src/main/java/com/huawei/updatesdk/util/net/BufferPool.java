/*
 * Process-wide pool of 64 KiB byte arrays that HttpClient uses to read response bodies. obtain
 * hands out a pooled array or a fresh one, and release puts an array back. Access to the queue is
 * locked because ArrayDeque is not thread-safe.
 */
package com.huawei.updatesdk.util.net;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.util.log.LogUtil;

import java.util.ArrayDeque;
import java.util.Queue;

public final class BufferPool {
    private static final int BUFFER_SIZE = 65536;
    private static final int MAX_BUFFER_COUNT = 32;
    private static final BufferPool INSTANCE = new BufferPool();
    private final Queue<byte[]> buffers = new ArrayDeque(0);

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    // Only buffers of the standard size are kept, up to a fixed count.
    public void release(byte[] buffer) {
        // A 4096-byte array is ignored here. A 33rd standard-size array is dropped once 32 are
        // held and is left to the garbage collector.
        if (buffer.length == BUFFER_SIZE) {
            synchronized (buffers) {
                if (buffers.size() < MAX_BUFFER_COUNT && !buffers.offer(buffer)) {
                    LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());

                }

            }

        }

    }

    public byte[] obtain() {
        synchronized (buffers) {
            byte[] buffer = buffers.poll();
            return buffer == null ? new byte[BUFFER_SIZE] : buffer;
        }
    }
}
