/*
 * Builds and classifies connection tasks through the TaskFactory contract. create turns a session
 * ID string and a PacketCodec into a ChannelEvent, but only when the ID has a fixed prefix and
 * PushConfig.networkAvailable is true; ReconnectBackoff.getDelay refreshes that flag. accepts
 * checks the address of an incoming ConnectionTask against two prefixes, and getType maps the
 * first segment of the split address to a type byte.
 */
package com.igexin.push.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.core.util.ByteConverter;
import com.igexin.base.common.net.ConnectionTask;
import com.igexin.base.framework.net.PacketCodec;
import com.igexin.net.connection.ChannelEvent;
import com.igexin.base.core.scheduler.EventListener;
import com.igexin.base.common.task.handler.TaskFactory;
import com.igexin.push.core.PushConfig;

// 消息处理工厂
public final class MessageFactory implements TaskFactory {
	public Context context;

	public MessageFactory(Context context) {
		this.context = context;
	}

	private static ConnectionTask createMessage(String sessionID,
			PacketCodec packetCodec) {
		return (sessionID.startsWith(XorStringDecoder._se_v1("").intern()) && PushConfig.networkAvailable) ? new ChannelEvent(
				sessionID, packetCodec) : null;
	}

	private static boolean isPushMessage(ConnectionTask message) {
		return message.address.startsWith(XorStringDecoder._se_v1("").intern())
				|| message.address.startsWith(XorStringDecoder._se_v1("").intern());
	}

	private static byte getMessageType(ConnectionTask message) {
		String[] session = ByteConverter.splitAddress(message.address);
		return session[0]
				.equals(XorStringDecoder._se_v1("").intern()) ? TYPE_THREE
				: (session[0].equals(XorStringDecoder._se_v1("").intern()) ? TYPE_TWO
						: 0);
	}

	/**
	 * Returns 3 when the first address segment equals the first constant, 2 when it equals the
	 * second, and 0 otherwise. A listener that is not a ConnectionTask fails the cast with
	 * ClassCastException.
	 */
	@Override
	public final byte getType(EventListener message) {
		ConnectionTask dataPacket = (ConnectionTask) message;
		String[] session = ByteConverter.splitAddress(dataPacket.address);
		return session[0]
				.equals(XorStringDecoder._se_v1("").intern()) ? TYPE_THREE
				: (session[0].equals(XorStringDecoder._se_v1("").intern()) ? TYPE_TWO
						: 0);
	}

	/**
	 * Returns null instead of a task when the prefix does not match or the network flag is false,
	 * so callers must handle null. Both arguments are cast, so a wrong argument type throws
	 * ClassCastException.
	 */
	@Override
	public final EventListener create(Object sessionID, Object packetCodec) {
		return ((String) sessionID).startsWith(XorStringDecoder._se_v1("").intern())
				&& PushConfig.networkAvailable ? new ChannelEvent((String) sessionID,
				(PacketCodec) packetCodec) : null;
	}

	@Override
	public final boolean accepts(EventListener message) {
		ConnectionTask dataPacket = (ConnectionTask) message;
		return dataPacket.address.startsWith(XorStringDecoder._se_v1("").intern())
				|| dataPacket.address.startsWith(XorStringDecoder._se_v1("").intern());
	}
	private static final byte TYPE_ONE = 1;
	private static final byte TYPE_TWO = 2;
	private static final byte TYPE_THREE = 3;
}
