/*
 * Converts between push packet objects and PacketWrapper frames as one stage of a PacketCodec
 * chain. encode copies a BasePacket's command byte and serialized body into a wrapper, or does the
 * same for each element of an array. decode uses the wrapper's command byte to choose a packet
 * class and parses the body for body types 1 and 7. It then uses checkJsonPacket to decide whether
 * the parsed packet is returned or dropped as null.
 */
package com.igexin.push.dispatch.codec;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.framework.net.PacketCodec;
import com.igexin.base.common.task.handler.Payload;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.LoginResultPacket;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.CheckPacket;
import com.igexin.push.message.ConnectionMessage;
import com.igexin.push.message.ControlPacket;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.PacketWrapper;
import com.igexin.push.message.ResponseMessage;

import org.json.JSONObject;

public final class PushMessageCodec extends PacketCodec {

	private static final String EMPTY_VALUE = "";

	/**
	 * Passes a zero byte to the superclass and links encryptCodec as the next codec in the chain.
	 */
	public PushMessageCodec(String feature, PacketCodec encryptCodec) {
		super(feature, (byte) 0);
		setNext(encryptCodec);
	}

	/**
	 * Returns true only for an ExtendedPacket command whose packet is type 128 and has a payload
	 * holding JSON with a specific key. That key's string value must equal a fixed constant. Every
	 * other command or payload shape gives false.
	 */
	private static boolean checkJsonPacket(PacketWrapper packetWrapper,
			BasePacket packetPara) {
		String action = XorStringDecoder._se_v1("").intern();
		boolean flag = false;
		switch (packetWrapper.command) {
		case ExtendedPacket.TYPE:
			ExtendedPacket packet = (ExtendedPacket) packetPara;
			if (packet.isType128() && packet.payload != null) {
				try {
					JSONObject json = new JSONObject((String) packet.payload);
					if (json.has(action)) {
						String value = json.getString(action);
						if (value != null)
							flag = value.equals(XorStringDecoder._se_v1("").intern());
					}
				} catch (Exception exp) {
					String excMsg = exp.toString();
					DebugLog.logMessage(new StringBuilder(XorStringDecoder._se_v1("")
							.intern()).append(excMsg).toString());
				}
			}
			break;
		}
		return flag;
	}

	private static Payload decodePacket(Object source) {
		if (source == null)
			return null;

		PacketWrapper wrapper = (PacketWrapper) source;
		BasePacket packet = null;
		switch (wrapper.command) {
		case 0x00:
			packet = new AckPacket();
			break;
		case LoginResultPacket.TYPE:
			packet = new LoginResultPacket();
			break;
		case ResponseMessage.PACKET_TYPE:
			packet = new ResponseMessage();
			break;
		case 0x14:
			packet = new ControlPacket();
			break;
		case ExtendedPacket.TYPE:
			packet = new ExtendedPacket();
			break;
		case 0x25:
			packet = new CheckPacket();
			break;
		case 0x61:
			packet = new ConnectionMessage();
			break;
		default:
			return null;
		}

		int bodyType = wrapper.bodyType;
		switch (bodyType) {
		case 1:
		case 7:
			if (packet == null)
				return null;
			packet.parse(wrapper.body);
			switch (wrapper.bodyType) {
			case 0x07:
				return wrapper.extraFlag == 0x20 ? (checkJsonPacket(wrapper, packet) ? packet
						: null) : packet;
			default:
				return checkJsonPacket(wrapper, packet) ? packet : null;
			}

		default:
			return null;
		}
	}

	@Override
	public final Object encode(Object source) {
		if (source instanceof BasePacket) {
			BasePacket packet = (BasePacket) source;
			PacketWrapper wrapper = new PacketWrapper();
			// The cast keeps only the low 8 bits of cmd, so a cmd of 0x125 would travel as 0x25.
			wrapper.command = (byte) packet.cmd;
			wrapper.setBody(packet.serialize());
			wrapper.flags = packet.flags;
			wrapper.version = packet.version;
			return wrapper;
		} else if (source instanceof BasePacket[]) {
			BasePacket[] packets = (BasePacket[]) source;
			PacketWrapper[] wrappers = new PacketWrapper[packets.length];

			for (int i = 0; i < packets.length; ++i) {
				wrappers[i] = new PacketWrapper();
				wrappers[i].command = (byte) packets[i].cmd;
				wrappers[i].setBody(packets[i].serialize());
			}

			return wrappers;
		} else {
			return null;
		}
	}

	@Override
	public final Object decode(Object source) {
		if (source == null) {
			return null;
		} else {
			PacketWrapper wrapper = (PacketWrapper) source;
			BasePacket packet = null;
			// Any command byte not listed yields null before parsing.
			switch (wrapper.command) {
			case 0x00:
				packet = new AckPacket();
				break;
			case LoginResultPacket.TYPE:
				packet = new LoginResultPacket();
				break;
			case ResponseMessage.PACKET_TYPE:
				packet = new ResponseMessage();
				break;
			case 0x14:
				packet = new ControlPacket();
				break;
			case ExtendedPacket.TYPE:
				packet = new ExtendedPacket();
				break;
			case 0x25:
				packet = new CheckPacket();
				break;
			case 0x61:
				packet = new ConnectionMessage();
				break;
			default:
				return null;
			}

			int bodyType = wrapper.bodyType;
			// Only body types 1 and 7 are parsed; any other body type yields null.
			switch (bodyType) {
			case 1:
			case 7:
				if (packet == null)
					return null;
				packet.parse(wrapper.body);
				switch (wrapper.bodyType) {
				// With body type 7 and extraFlag 0x20, the packet is kept only if checkJsonPacket
				// matches. With body type 7 and any other flag, it is returned without the check.
				case 0x07:
					return wrapper.extraFlag == 0x20 ? (checkJsonPacket(wrapper, packet) ? packet
							: null) : packet;
				// With body type 1, the packet is dropped when checkJsonPacket matches and
				// returned otherwise, so commands other than ExtendedPacket always pass here.
				default:
					return checkJsonPacket(wrapper, packet) ? null : packet;
				}

			default:
				return null;
			}
		}
	}
}
