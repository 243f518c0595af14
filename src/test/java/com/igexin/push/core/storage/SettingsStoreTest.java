package com.igexin.push.core.storage;

import static org.junit.Assert.*;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.util.HashUtil;
import com.igexin.push.core.CoreConnectionTest;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.ResponseMessage;
import com.igexin.push.util.BackupStore;
import com.igexin.push.util.CryptoHelper;
import com.igexin.sdk.PushService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// the core loads its stores when the push service starts it, so that what the server gives it is stored
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
	@Test
	public void sessionFromTheServerIsStoredAndReadBackAtTheNextStart() throws Exception {
		String key = PushConfig.encryptionKey;
		PushConfig.encryptionKey = null; // loaded by the start
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		     Socket client = CoreConnectionTest.startAndAccept(server)) {
			ResponseMessage id = new ResponseMessage();
			id.sessionId = 42L;
			client.getOutputStream().write(CoreConnectionTest.frame(id));
			client.getOutputStream().flush();
			// the store's tables are named by hidden (empty) strings, so SQLite refuses them; the copy outside the
			// database is written last
			CoreConnectionTest.waitFor(() -> BackupStore.readSessionId() == 42L);

			PushConfig.sessionId = 0L;
			PushConfig.clientId = null;
			PushConfig.coreRefreshed = false;
			Robolectric.buildService(PushService.class).create().startCommand(0, 1);
			assertEquals(42L, PushConfig.sessionId);
			assertEquals(HashUtil.hash("42"), PushConfig.clientId);
			// what the store seals opens with the key it loaded
			assertEquals("42", new String(ByteCodec.decrypt(CryptoHelper.encrypt("42".getBytes()), PushConfig.encryptionKey)));
		} finally {
			CoreConnectionTest.stop();
			PushConfig.encryptionKey = key;
		}
	}
}
