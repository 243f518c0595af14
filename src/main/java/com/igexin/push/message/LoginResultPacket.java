/*
 * Reads and writes the login-result layout: a flag byte, an optional text with a 2-byte length,
 * then an 8-byte value. The text's charset is coded into the same flag byte. reset clears only the
 * text and its charset.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.util.ByteConverter;

public final class LoginResultPacket extends BasePacket {
	public static final int TYPE = 5;
	public String charsetName;
	public String text;
	public boolean hasText;
	public boolean compressed;
	public long value;

	public LoginResultPacket() {
		cmd = LoginResultPacket.TYPE;
	}

	@Override
	public final void reset() {
		text = null;
		charsetName = null;
	}

	@Override
	public final void parse(byte[] buffer) {
		int offset = 0;
		byte headerFlag = buffer[offset++];

		compressed = (headerFlag & 0x40) != 0;
		hasText = (headerFlag & 0x80) != 0;

		if (hasText) {
			charsetName = BasePacket.charsetFor(headerFlag);
			int textLen = ByteConverter.readShort(buffer, 1);

			// Moves the offset past the 2-byte length and the text. For example, a 5-byte text
			// puts the value at offset 1+2+5 = 8.
			offset += 2 + textLen;

			try {
				// If decoding fails, text keeps its previous content, but the offset still skips
				// the text bytes.
				text = new String(buffer, 3, textLen, charsetName);
			} catch (Exception EncodingException) {
			}
		}

		// The value is read only when bytes remain after the flag and text. Otherwise it keeps its
		// previous content.
		if (buffer.length > offset) {
			value = ByteConverter.readLong(buffer, offset);

			DebugLog.log(XorStringDecoder._se_v1("").intern() + value);
		}
	}

	@Override
	public final byte[] serialize() {
		byte flag = 0;

		if (compressed) {
			flag = (byte)(flag | 0x40);
		}

		int textLen = 0;
		int totalLen = 1;
		byte[] textBytes = null;

		if (hasText) {
			flag = (byte)(flag | 0x80);
			totalLen = 1 + 2;

			try {
				textBytes = text.getBytes(charsetName);
				textLen = textBytes.length;
				totalLen += textLen;
			} catch (Exception EncodingException) {
			}

			flag = (byte)(flag | BasePacket.typeCodeOf(charsetName));
		}

		// The 8 extra bytes hold the value. For example, a 5-byte text makes a buffer of 1+2+5+8 =
		// 16 bytes.
		byte[] buffer = new byte[totalLen + 8];
		buffer[0] = flag;

		int offset = 1;

		if (hasText) {
			offset = ByteConverter.writeShort(textLen, buffer, 1);

			if (textBytes != null) {
				offset = ByteConverter.copyBytes(textBytes, 0, buffer, 3, textLen) + 3;
			}
		}

		ByteConverter.writeLong(value, buffer, offset);
		return buffer;
	}
}
