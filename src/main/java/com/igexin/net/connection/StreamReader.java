/*
 * Reads from an input stream through a BufferedInputStream. readFully loops until the whole byte
 * array is filled and throws IOException if a read ends the stream or returns zero first.
 */
package com.igexin.net.connection;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class StreamReader {
    private final BufferedInputStream input;

    public StreamReader(InputStream inputStream) {
        this.input = new BufferedInputStream(inputStream);
    }

    private StreamReader(Socket socket) throws IOException {
        this.input = new BufferedInputStream(socket.getInputStream());
    }

    private int readByte() throws IOException {
        return this.input.read();
    }

    private int readInto(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead = 0;
        int totalRead = 0;
        while (totalRead < length) {
            bytesRead = this.input.read(buffer, offset + totalRead, length - totalRead);
            if (bytesRead <= 0) {
                break;
            }
            totalRead += bytesRead;
        }
        return bytesRead;
    }

    private int readChunk(byte[] buffer) throws IOException {
        return this.input.read(buffer);
    }

    private void close() throws IOException {
        this.input.close();
    }

    /**
     * Blocks until buffer.length bytes arrive. For example, a 10-byte buffer filled by reads of 6
     * and then 4 returns 4, the size of the last read. An empty buffer skips the loop and returns
     * 0.
     */
    public final int readFully(byte[] buffer) throws IOException {
        int length = buffer.length;
        int totalRead = 0;
        int bytesRead = 0;
        while (totalRead < length) {
            bytesRead = this.input.read(buffer, totalRead, length - totalRead);
            // read() returns -1 at end of stream; a zero count is treated the same way.
            if (bytesRead <= 0) {
                throw new IOException(XorStringDecoder._se_v1("").intern());
            }
            totalRead += bytesRead;
        }
        return bytesRead;
    }
}
