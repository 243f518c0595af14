/*
 * Carries the same keyed layout as ExtendedPacket: packetId, a header byte of typeFlags plus
 * charset code, a timestamp, and a length-prefixed key. A varint-sized payload and extra follow,
 * and a length-prefixed suffix may end the buffer. serialize also marks large bodies by setting
 * the high bit of flags when the result reaches Config.packetSizeThreshold. Three text fields
 * share one initial value; neither parse nor serialize reads or writes them.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.XorStringDecoder;
import com.igexin.base.core.util.ByteConverter;
import com.igexin.push.config.Config;

public class PushPacket extends BasePacket {
	public static final int TYPE = 25;

	/**
	 * Starts empty rather than null so serialize can call getBytes on it without a suffix being
	 * set.
	 */
	public String suffix = "";
	public Object payload;
	public Object extra;
	public String key;
	public int packetId;
	public int typeFlags;
	public long timestamp;
	public String charset = XorStringDecoder._se_v1("").intern();
	public String primaryText;
	public String secondaryText;
	public String tertiaryText;

	public PushPacket() {
		String text = XorStringDecoder._se_v1("").intern();
		primaryText = text;
		secondaryText = text;
		tertiaryText = text;
		cmd = TYPE;
		flags = 20;
	}

	private boolean isType128() {
		return typeFlags == 128;
	}

	private boolean isType64() {
		return typeFlags == 64;
	}

	private boolean isBinaryType() {
		return typeFlags == BasePacket.TYPE_192;
	}

	private void setType128() {
		typeFlags = 128;
	}

	private void setType64() {
		typeFlags = 64;
	}

	private void setBinaryType() {
		typeFlags = BasePacket.TYPE_192;
	}

	@Override
	public final void reset() {
		key = null;
		payload = null;
		extra = null;
		charset = null;
	}

	@Override
	public final void parse(byte[] buffer) {
		packetId = ByteConverter.readShort(buffer, 0);
		// Keeps bits 6 and 7 only, so typeFlags is 0, 64, 128 or 192.
		typeFlags = buffer[2] & BasePacket.TYPE_192;
		charset = charsetFor(buffer[2]);
		timestamp = ByteConverter.readLong(buffer, 3);

		int offset = 11;
		int keyLength = buffer[offset++] & 0xff;

		try {
			// On a decoding error key keeps its previous value, whereas ExtendedPacket sets it
			// empty.
			key = new String(buffer, offset, keyLength, charset);
		} catch (Exception EncodingException) {
		}

		offset += keyLength;

		// variable-length size: 7 bits per byte, high bit marks a following byte
		int payloadLenAndShift = 0;
		boolean parsing = true;

		// Low seven bits are ORed in, and a set high bit shifts left by seven and advances, e.g.
		// bytes 0x82 0x00 give 2<<7 = 256.
		while (parsing) {
			int byteVal = buffer[offset] & 127;
			boolean isShiftByte = (buffer[offset] & 128) != 0;
			payloadLenAndShift |= byteVal;

			if (isShiftByte) {
				payloadLenAndShift = payloadLenAndShift << 7;
				offset++;
			} else {
				parsing = false;
			}
		}

		// The loop stops on the last size byte, so this step moves to the first payload byte.
		offset++;
		int payloadLength = payloadLenAndShift;

		if (payloadLength > 0) {
			// Type 192 keeps raw bytes; other types decode text, leaving payload unchanged if that
			// fails.
			if (typeFlags == BasePacket.TYPE_192) {
				payload = new byte[payloadLength];
				System.arraycopy(buffer, offset, payload, 0, payloadLength);
			} else {
				try {
					payload = new String(buffer, offset, payloadLength, charset);
				} catch (Exception EncodingException) {
				}
			}
		}

		offset += payloadLength;
		int extraLenAndShift = 0;
		boolean acc = true;

		// Same size decoding for extra, which is always stored as raw bytes.
		while (acc) {
			int byteVal = buffer[offset] & 127;
			boolean isShiftByte = (buffer[offset] & 128) != 0;
			extraLenAndShift |= byteVal;

			if (isShiftByte) {
				extraLenAndShift = extraLenAndShift << 7;
				offset++;
			} else {
				acc = false;
			}
		}

		offset++;
		int extraLength = extraLenAndShift;

		if (extraLength > 0) {
			extra = new byte[extraLength];
			System.arraycopy(buffer, offset, extra, 0, extraLength);
		}

		offset += extraLength;

		// The suffix is optional; if the buffer ends after extra, the "" default remains.
		if (buffer.length > offset) {
			int suffixLength = buffer[offset++] & 0xff;

			try {
				suffix = new String(buffer, offset, suffixLength, charset);
			} catch (Exception EncodingException) {
			}
		}
	}

	@Override
	public final byte[] serialize() {
		byte[] data = null;

		try {
			// A null key, a null charset after reset, or a payload of the wrong type throws; the
			// catch leaves data null.
			byte[] keyBytes = key.getBytes(charset);
			byte[] payloadBytes = null;

			// An empty-string payload, or a null one under type 192, gets size zero.
			if (!"".equals(payload)) {
				if (typeFlags == BasePacket.TYPE_192) {
					payloadBytes = (byte[]) payload;
				} else {
					payloadBytes = ((String) payload).getBytes(charset);
				}
			}

			byte[] extraBytes = null;
			if (extra != null) {
				extraBytes = (byte[]) extra;
			}

			byte[] suffixBytes = suffix.getBytes(charset);

			int payloadLen = payloadBytes == null ? 0 : payloadBytes.length;
			int extraLen = extraBytes == null ? 0 : extraBytes.length;

			byte[] payloadLenBytes = ByteConverter.toVarLengthBytes(payloadLen);
			byte[] extraLenBytes = ByteConverter.toVarLengthBytes(extraLen);

			// 13 counts packetId (2), header byte (1), timestamp (8), key length (1) and suffix
			// length (1).
			int totalLen = 13 + keyBytes.length + payloadLenBytes.length + payloadLen + extraLenBytes.length + extraLen + suffixBytes.length;
			data = new byte[totalLen];

			ByteConverter.writeShort(packetId, data, 0);
			// Recombines the two halves parse separates, e.g. typeFlags 64 with code 25 gives 89.
			data[2] = (byte)(typeFlags | BasePacket.typeCodeOf(charset));
			ByteConverter.writeLong(timestamp, data, 3);
			data[11] = (byte)keyBytes.length;

			int offset = ByteConverter.copyBytes(keyBytes, 0, data, 12, keyBytes.length) + 12;
			offset += ByteConverter.copyBytes(payloadLenBytes, 0, data, offset, payloadLenBytes.length);

			if (payloadLen > 0) {
				offset += ByteConverter.copyBytes(payloadBytes, 0, data, offset, payloadLen);
			}

			offset += ByteConverter.copyBytes(extraLenBytes, 0, data, offset, extraLenBytes.length);

			if (extraLen > 0) {
				offset += ByteConverter.copyBytes(extraBytes, 0, data, offset, extraLen);
			}

			data[offset++] = (byte)suffixBytes.length;
			ByteConverter.copyBytes(suffixBytes, 0, data, offset, suffixBytes.length);
		} catch (Exception e) {
		}

		if (data != null) {
			// A body at or over the threshold sets the top bit of flags, turning 20 into 0x94.
			// Nothing here clears it, so it stays set for later calls.
			if (data.length >= Config.packetSizeThreshold) {
				flags = (byte)(flags | 0x80);
			}
		}

		return data;
	}
}
