/*
 * Turns one PacketWrapper or an array of them into a single byte array of frames laid end to end.
 * Each decode call reads exactly one frame from a StreamReader: first the fixed header, then a
 * body of the length the header gives.
 */
package com.igexin.push.dispatch.codec;

import com.igexin.base.framework.net.PacketCodec;
import com.igexin.net.connection.StreamReader;
import com.igexin.push.message.PacketWrapper;

import java.io.ByteArrayOutputStream;

/**
 * The wire step after PushMessageCodec: a PacketWrapper goes out as one frame, and frames read from the connection come
 * back as PacketWrappers. Frame: command, flags, version, body kind, extra flag (one byte each), body length (4 bytes,
 * big-endian), body.
 */
public final class PacketFrameCodec extends PacketCodec {
    public static final int HEADER_LENGTH = 9;

    public PacketFrameCodec() {
        super("frame", (byte) 0);
    }

    @Override
    public Object encode(Object source) {
        // Anything that is not an array is cast as a single wrapper.
        PacketWrapper[] wrappers = source instanceof PacketWrapper[] ? (PacketWrapper[]) source
                : new PacketWrapper[]{(PacketWrapper) source};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (PacketWrapper wrapper : wrappers) {
            // The length goes out high byte first; a length of 300 (0x0000012C) is written as 0,
            // 0, 1, 44. The body kind and the extra flag keep only their low byte.
            out.write(new byte[]{wrapper.command, wrapper.flags, wrapper.version, (byte) wrapper.bodyType,
                    (byte) wrapper.extraFlag, (byte) (wrapper.length >>> 24), (byte) (wrapper.length >>> 16),
                    (byte) (wrapper.length >>> 8), (byte) wrapper.length}, 0, HEADER_LENGTH);
            // A frame with length 0 is the header alone; otherwise the body must hold at least
            // length bytes.
            if (wrapper.length > 0) {
                out.write(wrapper.body, 0, wrapper.length);
            }
        }
        return out.toByteArray();
    }

    @Override
    public Object decode(Object source) {
        try {
            StreamReader in = (StreamReader) source;
            byte[] header = new byte[HEADER_LENGTH];
            in.readFully(header);
            PacketWrapper wrapper = new PacketWrapper();
            wrapper.command = header[0];
            wrapper.flags = header[1];
            wrapper.version = header[2];
            // Masking with 0xff keeps the two byte fields unsigned, so a byte of 200 reads back as
            // 200, not -56.
            wrapper.bodyType = header[3] & 0xff;
            wrapper.extraFlag = header[4] & 0xff;
            // The four length bytes are joined back in the same order; 0, 0, 1, 44 gives 300.
            byte[] body = new byte[(header[5] & 0xff) << 24 | (header[6] & 0xff) << 16 | (header[7] & 0xff) << 8 | header[8] & 0xff];
            in.readFully(body);
            wrapper.setBody(body);
            return wrapper;
        } catch (Exception e) {
            // Any failure, whether a bad cast or an error while reading, reaches the caller as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
