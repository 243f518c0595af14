package com.igexin.base.framework.net;

import com.igexin.base.framework.task.packet.PacketResult;
import com.igexin.net.connection.StreamReader;

/**
 * One step of the long connection's codec chain. encode runs this step, then the next; decode lets the next step
 * read from the stream first (the last step is handed the StreamReader itself), then runs this step.
 */
public abstract class PacketCodec {
    public final String feature;
    private PacketCodec next;

    public PacketCodec(String feature, byte flags) {
        this.feature = feature;
    }

    public final void setNext(PacketCodec next) {
        this.next = next;
    }

    public abstract Object encode(Object source);

    public abstract Object decode(Object source);

    public final Object encode(Object context, Object payload) {
        Object out = encode(payload);
        return next == null ? out : next.encode(context, out);
    }

    public final PacketResult decode(byte[] data, StreamReader input) throws Exception {
        Object out = decodeChain(input);
        if (out == null || out instanceof PacketResult) {
            return (PacketResult) out;
        }
        return new PacketResult(out);
    }

    private Object decodeChain(StreamReader input) {
        return decode(next == null ? input : next.decodeChain(input));
    }
}
