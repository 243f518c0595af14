// Stand-in for ExoPlayer's ParsableByteArray (com.google.android.exoplayer2, not served as a jar): big-endian
// reads over a byte array.
package unnamed;

public final class AmfByteReader {
    private final byte[] data;
    private int position;

    public AmfByteReader(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int remaining() {
        return data.length - position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readU8() {
        return readUnsignedByte();
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readU16() {
        return readUnsignedShort();
    }

    /** Four bytes as an int (the caller's counts fit in one). */
    public int readU32() {
        return (readUnsignedShort() << 16) | readUnsignedShort();
    }

    public long readLong() {
        return ((long) readU32() << 32) | (readU32() & 0xFFFFFFFFL);
    }
}
