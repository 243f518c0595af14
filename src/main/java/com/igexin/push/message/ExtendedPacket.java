/*
 * Carries a keyed message with a text or binary payload, a raw byte extra and an optional suffix,
 * and converts it to and from bytes. The body is a two-byte packetId, then one header byte whose
 * top two bits are typeFlags and whose low six bits are the charset code. An eight-byte timestamp
 * and a key with a one-byte length follow. Payload and extra each come with a 7-bit
 * variable-length size, and a one-byte-length suffix may end the buffer. With typeFlags 192 the
 * payload stays a byte[]; otherwise it is decoded with charset.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.XorStringDecoder;
import com.igexin.base.core.util.ByteConverter;

public class ExtendedPacket extends BasePacket {
	public static final int TYPE = 26;
	private static final String TAG = "com.igexin.push.c.c.n";
	public int packetId;
	public int typeFlags;
	public long timestamp;
	public String key;
	public Object payload;
	public String suffix;
	public Object extra;
	public String charset = XorStringDecoder._se_v1("").intern();

	public ExtendedPacket() {
		cmd = ExtendedPacket.TYPE;
	}

	public final boolean isType128() {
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
		extra = null;
		payload = null;
		charset = null;
	}

	@Override
	public final void parse(byte[] buffer) {
		packetId = ByteConverter.readShort(buffer, 0);
		// Keeps only bits 6 and 7, so typeFlags is always 0, 64, 128 or 192.
		typeFlags = buffer[2] & 192;
		charset = charsetFor(buffer[2]);
		timestamp = ByteConverter.readLong(buffer, 3);

		int offset = 11;
		int keyLength = buffer[offset++] & 0xff;

		try {
			// A charset that cannot be decoded, or a key running past the buffer, leaves key empty
			// instead of aborting the parse.
			key = new String(buffer, offset, keyLength, charset);
		} catch (Exception e) {
			key = "";
		}

		offset += keyLength;

		// variable-length size: 7 bits per byte, high bit marks a following byte
		boolean hasMore = true;
		int payloadLenAndCont = 0;

		// Each byte adds its low seven bits, and a set high bit shifts the sum left by seven and
		// advances. For example, bytes 0x81 0x05 give (1<<7)|5 = 133. The loop ends with offset
		// still on the last size byte, hence the increment after it.
		while (hasMore) {
			int byteVal = buffer[offset] & 127;
			boolean isContinuation = (buffer[offset] & 128) != 0;
			payloadLenAndCont |= byteVal;

			if (isContinuation) {
				payloadLenAndCont = payloadLenAndCont << 7;
				offset++;
			} else {
				hasMore = false;
			}
		}

		offset++;
		int payloadLength = payloadLenAndCont;

		if (payloadLength > 0) {
			// The binary type copies raw bytes; other flag values decode text, and a decoding
			// failure leaves payload unchanged.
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
		hasMore = true;
		payloadLenAndCont = 0;

		// Same size encoding again, now for extra, which is always kept as raw bytes.
		while (hasMore) {
			int byteVal = buffer[offset] & 127;
			boolean isContinuation = (buffer[offset] & 128) != 0;
			payloadLenAndCont |= byteVal;

			if (isContinuation) {
				payloadLenAndCont = payloadLenAndCont << 7;
				offset++;
			} else {
				hasMore = false;
			}
		}

		offset++;
		int extraLength = payloadLenAndCont;

		if (extraLength > 0) {
			extra = new byte[extraLength];
			System.arraycopy(buffer, offset, extra, 0, extraLength);
		}

		offset += extraLength;

		// A buffer that ends right after extra leaves suffix unchanged.
		if (buffer.length > offset) {
			int suffixLen = buffer[offset++] & 0xff;

			try {
				suffix = new String(buffer, offset, suffixLen, charset);
			} catch (Exception EncodingException) {
			}
		}
	}

	@Override
	public final byte[] serialize() {
		byte[] result = null;

		try {
			// A null key or suffix, an unknown charset or a payload of the wrong type throws here;
			// the catch swallows it and serialize returns null.
			byte[] keyBytes = key.getBytes(charset);
			byte[] suffixBytes = suffix.getBytes(charset);
			byte[] payloadBytes = null;

			// An empty-string payload, like a null payload under type 192, is written with size
			// zero.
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

			int payloadLen = payloadBytes == null ? 0 : payloadBytes.length;
			int extraLen = extraBytes == null ? 0 : extraBytes.length;

			byte[] payloadLenBytes = ByteConverter.toVarLengthBytes(payloadLen);
			byte[] extraLenBytes = ByteConverter.toVarLengthBytes(extraLen);

			// The 13 covers packetId (2), header byte (1), timestamp (8), key length byte (1) and
			// suffix length byte (1).
			int totalLen = 13 + keyBytes.length + payloadLenBytes.length + payloadLen + extraLenBytes.length + extraLen + suffixBytes.length;
			result = new byte[totalLen];

			ByteConverter.writeShort(packetId, result, 0);
			// Rebuilds the byte parse splits apart, e.g. typeFlags 192 with code 26 gives 218.
			result[2] = (byte)(typeFlags | BasePacket.typeCodeOf(charset));
			ByteConverter.writeLong(timestamp, result, 3);
			result[11] = (byte)keyBytes.length;

			// The count returned by copyBytes plus the start at 12 gives the offset just past the
			// key.
			int offset = ByteConverter.copyBytes(keyBytes, 0, result, 12, keyBytes.length) + 12;
			offset += ByteConverter.copyBytes(payloadLenBytes, 0, result, offset, payloadLenBytes.length);

			if (payloadLen > 0) {
				offset += ByteConverter.copyBytes(payloadBytes, 0, result, offset, payloadLen);
			}

			offset += ByteConverter.copyBytes(extraLenBytes, 0, result, offset, extraLenBytes.length);

			if (extraLen > 0) {
				offset += ByteConverter.copyBytes(extraBytes, 0, result, offset, extraLen);
			}

			result[offset++] = (byte)suffixBytes.length;
			ByteConverter.copyBytes(suffixBytes, 0, result, offset, suffixBytes.length);
		} catch (Exception e) {
		}

		return result;
	}
}
