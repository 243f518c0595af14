package com.igexin.push.core;

import com.igexin.push.config.Config;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.message.ItemListPacket;
import com.igexin.push.message.ListItem;
import com.igexin.push.message.PushPacket;

import org.json.JSONObject;

import java.util.ArrayList;

// drives the push client: a login the server accepted puts it online
public final class PushController {
	private static final PushController INSTANCE = new PushController();

	public static PushController getInstance() {
		return INSTANCE;
	}

	public static void onConnected() {
		StateManager.getInstance().setState(StateManager.State.ONLINE);
	}

	// makes sure the core runs before an app command is handled
	public static void prepare() {
		PushCore.CoreHolder.getInstance();
	}

	// sends an app request to the server (a report, or a message) and keeps it until it is answered
	public static void schedule(String value, String serial, boolean report, boolean flag) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", report ? "report" : "message");
			json.put("value", value);
			json.put("serial", serial);
			json.put("flag", flag);
			json.put("cid", PushConfig.clientId);
			json.put("appid", PushConfig.appId);
		} catch (Exception ignored) {
		}
		sendRecorded(json.toString(), (byte) 7);
	}

	// keeps an upstream payload as a task record of the given type until it is answered, and sends it
	public static void sendRecorded(String payload, byte type) {
		long now = System.currentTimeMillis();
		TaskStore.getInstance().addTask(new TaskRecord(now, payload, type, now));
		PushPacket packet = new PushPacket();
		packet.typeFlags = 128;
		packet.packetId = (int) now;
		packet.key = String.valueOf(PushConfig.clientId);
		packet.payload = payload;
		packet.suffix = packet.key;
		PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout(packet.key, packet, false);
	}

	// the app's quiet hours: no connection from beginHour for duration hours
	public static void setSilentWindow(int beginHour, int duration) {
		Config.silentStartHour = beginHour;
		Config.silentDuration = duration;
	}

	// the client's identity list, sent once the server gave the client id
	public static ItemListPacket createItemListPacket() {
		ItemListPacket packet = new ItemListPacket();
		packet.timestamp = PushConfig.sessionId;
		packet.items = new ArrayList<>();
		packet.items.add(item((byte) 1, PushConfig.clientId));
		packet.items.add(item((byte) 4, PushConfig.accessToken));
		packet.message = PushConfig.appId == null ? "" : PushConfig.appId;
		return packet;
	}

	private static ListItem item(byte type, String value) {
		ListItem item = new ListItem();
		item.type = type;
		item.value = value;
		return item;
	}

	// the health check found the client may connect: connect, then resend what waits for an answer
	public static void refresh() {
		PushCore.CoreHolder.getInstance().connectionManager.tryConnect();
	}

	public static void sync() {
		PushActionHandler.resendCachedMessages();
	}
}
