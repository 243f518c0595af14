/*
 * Checks pieces of the push core one at a time: the service start that hands the core its
 * application context, the binary round trips of several packet types, the per-type cap of the
 * task store and how the URL builder uses the stored client id. Each test builds its own objects
 * and reads or sets static PushConfig fields directly, so the order of calls inside a test matters
 * more than the order of the tests.
 */
package com.igexin.push.core;

import static org.junit.Assert.*;

import android.content.Intent;

import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.action2.UrlBuilder;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.message.ItemListPacket;
import com.igexin.push.message.PushPacket;
import com.igexin.push.message.ResponseMessage;
import com.igexin.push.message.StringsPacket;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PushCoreTest {
	@Test
	public void appStartsPushServiceWhichGivesCoreItsContext() {
		// Robolectric records the services the app started while it was created; the first one
		// must be PushService, and that same intent is passed on to the service below.
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// Running create and then startCommand takes the service through its lifecycle as Android
		// would; the assertion checks that this stored the application itself as
		// PushConfig.context.
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		assertSame(RuntimeEnvironment.getApplication(), PushConfig.context);
	}

	@Test
	public void binaryPushPacketRoundTripsWithLongVarLengthPayload() {
		PushPacket out = new PushPacket();
		out.charset = "UTF-8";
		out.key = "k";
		// 192 sets the two top bits of the flags byte (0xC0).
		out.typeFlags = 192;
		// 513 is 0x0201, so the id needs two bytes and a byte-order mistake would read back as
		// 258.
		out.packetId = 513;
		// Eight distinct bytes, so any swapped or dropped byte in the timestamp changes the value
		// read back.
		out.timestamp = 0x0102030405060708L;
		// 300 is more than one byte can count (255), which forces the longer length form the test
		// is named for; only the last byte is set, so a cut-short payload shows up as a mismatch.
		byte[] payload = new byte[300];
		payload[299] = 9;
		out.payload = payload;
		out.extra = new byte[] {7, 8};
		byte[] wire = out.serialize();

		PushPacket in = new PushPacket();
		in.parse(wire);
		assertEquals(513, in.packetId);
		assertEquals(192, in.typeFlags);
		assertEquals(out.timestamp, in.timestamp);
		assertArrayEquals(payload, (byte[]) in.payload);
		assertArrayEquals(new byte[] {7, 8}, (byte[]) in.extra);
	}

	@Test
	public void responseAndStringsPacketsKeepTheirFieldOrder() {
		ResponseMessage out = new ResponseMessage();
		out.sessionId = -42L;
		out.cid = "c";
		out.deviceToken = "t";
		ResponseMessage in = new ResponseMessage();
		in.parse(out.serialize());
		// The parsed message must still report 9 as its command.
		assertEquals(9, in.getCmd());
		// A negative session id checks that the sign survives serialize and parse.
		assertEquals(-42L, in.sessionId);

		byte[] wire = new StringsPacket("ab", "c", "", "").serialize();
		// Each string is written as one length byte followed by its bytes, in constructor order:
		// 2, 'a', 'b', then 1, 'c', and each empty string as a single 0.
		assertArrayEquals(new byte[] {2, 'a', 'b', 1, 'c', 0, 0}, wire);
	}

	@Test
	public void itemListPacketWithoutAMessageSerializesAnEmptyOne() {
		byte[] wire = new ItemListPacket().serialize();
		// With no message set the packet still writes 14 bytes, the last one 0 for the empty
		// message.
		assertEquals(14, wire.length);
		assertEquals(0, wire[13]);
	}

	@Test
	public void taskStoreCapsTasksPerType() {
		Robolectric.buildService(PushService.class).create();
		TaskStore store = TaskStore.getInstance();
		// TaskStore is a singleton shared with other tests, so it is emptied before counting.
		store.tasks.clear();
		// Four tasks of type 5, then two of type 2; after six additions four remain and ids 4 and
		// 10 are gone, so type 5 keeps three tasks and type 2 keeps only the newer 11.
		for (int i = 1; i <= 4; i++) store.addTask(new TaskRecord(i, "p" + i, (byte) 5, 0));
		store.addTask(new TaskRecord(10, "a", (byte) 2, 0));
		store.addTask(new TaskRecord(11, "b", (byte) 2, 0));
		assertEquals(4, store.tasks.size());
		assertNull(store.findTask(4));
		assertNull(store.findTask(10));
		assertEquals("b", store.findTask(11).data);
		// Removing 11 by id leaves no type-2 task.
		store.removeTask(11, true);
		assertNull(store.findTask(11));
	}

	@Test
	public void urlBuilderAppendsParamsAndTheStoredClientId() {
		// clientId and paramSeparator are read when build runs, not when the builder is made, as
		// the change of clientId after construction shows.
		PushConfig.clientId = "cid7";
		PushConfig.paramSeparator = "&p";
		UrlBuilder url = new UrlBuilder();
		url.baseUrl = "http://h/a";
		url.appendCid = true;
		assertEquals("http://h/acid7", url.build());
		url.appendParams = true;
		PushConfig.clientId = null;
		assertEquals("http://h/a&p", url.build());
	}
}
