/*
 * Packs four strings as consecutive fields, each with a one-byte length, in the order first,
 * second, third, fourth, and parse reads them back in that order. Both constructors turn null into
 * an empty string, so serialize can call getBytes on each field. After reset sets all four to
 * null, serialize throws until new values are assigned.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.XorStringDecoder;

public final class StringsPacket extends BasePacket {
	public static final int TYPE = 6;
	public String secondValue;
	public String firstValue;
	public String thirdValue;
	public String fourthValue;

	public StringsPacket() {
		cmd = StringsPacket.TYPE;
		flags = 20;
		secondValue = firstValue = "";
		thirdValue = fourthValue = "";
	}

	public StringsPacket(String val1, String val2, String val3, String val4) {
		cmd = StringsPacket.TYPE;
		flags = 20;
		firstValue = val1 == null ? "" : val1;
		secondValue = val2 == null ? "" : val2;
		thirdValue = val3 == null ? "" : val3;
		fourthValue = val4 == null ? "" : val4;
	}

	private String getThirdValue() {
		return thirdValue;
	}

	@Override
	public final void reset() {
		firstValue = null;
		secondValue = null;
		thirdValue = null;
		fourthValue = null;
	}

	@Override
	public final void parse(byte[] buffer) {
		String charset = XorStringDecoder._se_v1("").intern();

		// A field that overruns the buffer ends the parse; fields before it keep their new values
		// and later ones keep their old ones.
		try {
			int offset = 0;
			int firstLen = buffer[offset++] & 0xff;
			firstValue = new String(buffer, offset, firstLen, charset);

			offset += firstLen;
			int secondLen = buffer[offset++] & 0xff;
			secondValue = new String(buffer, offset, secondLen, charset);

			offset += secondLen;
			int thirdLen = buffer[offset++] & 0xff;
			thirdValue = new String(buffer, offset, thirdLen, charset);

			offset += thirdLen;
			int fourthLen = buffer[offset++] & 0xff;
			fourthValue = new String(buffer, offset, fourthLen, charset);
		} catch (Exception EncodingException) {
		}
	}

	@Override
	public final byte[] serialize() {
		// Encodes with the platform default charset, while parse decodes with a fixed charset
		// name.
		byte[] secondBytes = secondValue.getBytes();
		byte[] firstBytes = firstValue.getBytes();
		byte[] thirdBytes = thirdValue.getBytes();
		byte[] fourthBytes = fourthValue.getBytes();

		// Four length bytes plus the four encodings, e.g. "ab", "", "c", "" gives 2+0+1+0+4 = 7
		// bytes.
		byte[] combined = new byte[secondBytes.length + firstBytes.length + thirdBytes.length + fourthBytes.length + 4];

		int offset = 0;
		// Each length is cast to a byte, so only encodings up to 255 bytes read back with the
		// right length.
		combined[offset++] = (byte) firstBytes.length;

		System.arraycopy(firstBytes, 0, combined, offset, firstBytes.length);
		offset += firstBytes.length;

		combined[offset++] = (byte) secondBytes.length;

		System.arraycopy(secondBytes, 0, combined, offset, secondBytes.length);
		offset += secondBytes.length;

		combined[offset++] = (byte) thirdBytes.length;

		System.arraycopy(thirdBytes, 0, combined, offset, thirdBytes.length);
		offset += thirdBytes.length;

		combined[offset++] = (byte) fourthBytes.length;

		System.arraycopy(fourthBytes, 0, combined, offset, fourthBytes.length);

		return combined;
	}
}
