/*
 * Builds and reads a login body for an app. serialize writes a zero version byte, the appId with a
 * one-byte length, and the CryptoHelper public key with a two-byte length. It ends with a
 * one-byte-length hash of the current time in seconds. parse instead reads a version byte followed
 * by a one-byte-length appId, signature and token.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.XorStringDecoder;
import com.igexin.base.core.util.ByteConverter;
import com.igexin.push.util.CryptoHelper;

public final class LoginPacket extends BasePacket {
	public static final int TYPE = 96;
	private byte protocolVersion;
	public String appId;
	private String token;
	private byte[] signature;

	public LoginPacket() {
		cmd = LoginPacket.TYPE;
		flags = 4;
		// ORs 16 into the inherited 11, giving 27.
		version = (byte)(version | 16);
	}

	private static String decodeString(byte[] data, int offset, int length) {
		try {
			return new String(data, offset, length, XorStringDecoder._se_v1("").intern());
		} catch (Exception EncodingException) {
		}

		return "";
	}

	@Override
	public final void parse(byte[] buffer) {
		// A short or malformed buffer throws inside the try and is ignored, keeping whatever
		// fields were set before the failure.
		try {
			protocolVersion = buffer[0];
			int offset = 1;

			int appIdLength = buffer[offset++] & 0xff;
			appId = decodeString(buffer, offset, appIdLength);

			offset += appIdLength;
			int signLength = buffer[offset++] & 0xff;

			signature = new byte[signLength];
			System.arraycopy(buffer, offset, signature, 0, signLength);

			offset += signLength;
			int tokenLength = buffer[offset++] & 0xff;

			token = decodeString(buffer, offset, tokenLength);
		} catch (Exception e) {
		}
	}

	@Override
	public final byte[] serialize() {
		byte[] appIdBytes = appId.getBytes();
		// Seconds since the epoch, cut to int, form the four bytes that are hashed into the
		// trailing signature.
		int timestampSecs = (int)(System.currentTimeMillis() / 1000L);
		byte[] timestampBytes = ByteConverter.intToBytes(timestampSecs);
		byte[] sign = CryptoHelper.hash(timestampBytes);
		byte[] publicKey = CryptoHelper.getPublicKey();

		// The 2 + 2 + 1 covers the version byte, the appId length byte, the two-byte key length
		// and the sign length byte.
		int totalLength = appIdBytes.length + 2 + 2 + publicKey.length + 1 + sign.length;
		byte[] buffer = new byte[totalLength];
		int offset = 0;

		buffer[offset++] = 0;

		buffer[offset++] = (byte) appIdBytes.length;

		offset += ByteConverter.copyBytes(appIdBytes, 0, buffer, offset, appIdBytes.length);
		offset += ByteConverter.writeShort((short) publicKey.length, buffer, offset);

		offset += ByteConverter.copyBytes(publicKey, 0, buffer, offset, publicKey.length);

		buffer[offset++] = (byte) sign.length;

		ByteConverter.copyBytes(sign, 0, buffer, offset, sign.length);
		return buffer;
	}
}
