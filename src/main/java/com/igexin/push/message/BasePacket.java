/*
 * Defines the common base for packets that convert themselves to and from bytes. Each subclass
 * sets cmd in its constructor and implements parse and serialize, and getCmd exposes cmd. Two
 * static helpers translate between a charset name and a small numeric code. That code sits in the
 * low six bits of a header byte, so subclasses can record which charset their text fields use.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.XorStringDecoder;
import com.igexin.base.core.message.AbstractMessage;

public abstract class BasePacket extends AbstractMessage {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_16 = 16;
	public static final int TYPE_17 = 17;
	public static final int TYPE_25 = 25;
	public static final int TYPE_26 = 26;
	public static final int TYPE_27 = 27;
	public static final int TYPE_33 = 33;
	public static final int TYPE_192 = 192;
	/**
	 * Command code returned by getCmd; each subclass here writes its own TYPE into it from its
	 * constructor.
	 */
	public int cmd;
	public byte flags;
	/**
	 * Defaults to 11; LoginPacket ORs 16 into it.
	 */
	public byte version = 11;

	// the low six bits of the header byte select the charset
	public static String charsetFor(byte code) {
		String charsetName = XorStringDecoder._se_v1("").intern();
		// Masking with 0x3f drops the two high bits, which subclasses use for typeFlags (64, 128
		// or 192). For example, header byte 0xDA (218) maps to 26 and takes the TYPE_26 branch.
		// Code 1 and any unlisted code fall to default and keep the initial name.
		switch (code & 0x3f) {
		case TYPE_2:
			charsetName = XorStringDecoder._se_v1("").intern();
			break;
		case TYPE_16:
			charsetName = XorStringDecoder._se_v1("").intern();
			break;
		case TYPE_17:
			charsetName = XorStringDecoder._se_v1("").intern();
			break;
		case TYPE_25:
			charsetName = XorStringDecoder._se_v1("").intern();
			break;
		case TYPE_26:
			charsetName = XorStringDecoder._se_v1("").intern();
			break;
		case TYPE_27:
			charsetName = XorStringDecoder._se_v1("").intern();
			break;
		case TYPE_33:
			charsetName = XorStringDecoder._se_v1("").intern();
			break;
		default:
			break;
		}
		return charsetName;
	}

	/**
	 * Inverse of charsetFor: returns the code whose name equals charsetName and falls back to
	 * TYPE_1 for unknown names. A null argument throws, since equals is called on it.
	 */
	public static int typeCodeOf(String charsetName) {
		if (charsetName.equals(XorStringDecoder._se_v1("").intern()))
			return TYPE_1;
		if (charsetName.equals(XorStringDecoder._se_v1("").intern()))
			return TYPE_2;
		if (charsetName.equals(XorStringDecoder._se_v1("").intern()))
			return TYPE_16;
		if (charsetName.equals(XorStringDecoder._se_v1("").intern()))
			return TYPE_17;
		if (charsetName.equals(XorStringDecoder._se_v1("").intern()))
			return TYPE_25;
		if (charsetName.equals(XorStringDecoder._se_v1("").intern()))
			return TYPE_26;
		if (charsetName.equals(XorStringDecoder._se_v1("").intern()))
			return TYPE_27;
		if (charsetName.equals(XorStringDecoder._se_v1("").intern()))
			return TYPE_33;
		return TYPE_1;
	}

	@Override
	public void reset() {
	}

	public abstract void parse(byte[] data);

	public abstract byte[] serialize();

	@Override
	public final int getCmd() {
		return cmd;
	}
}
