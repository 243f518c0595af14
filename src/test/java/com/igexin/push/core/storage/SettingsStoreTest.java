package com.igexin.push.core.storage;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.core.util.ConnectionPool;
import com.igexin.base.util.HashUtil;
import com.igexin.push.core.CoreState;
import com.igexin.push.database.DbManager;
import com.igexin.push.util.CryptoHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
	@Test
	public void sessionSurvivesThroughBackupAndBlobsOpenWithTheStoreKey() throws Exception {
		CoreState.context = RuntimeEnvironment.getApplication();
		SettingsStore store = SettingsStore.getInstance();
		SQLiteDatabase db = DbManager.getInstance(CoreState.context).getWritableDatabase();
		store.load(db);
		store.updateSession(42L);
		assertEquals(HashUtil.hash("42"), CoreState.clientId);
		CountDownLatch written = new CountDownLatch(1);
		ConnectionPool.getInstance().submit((Runnable) written::countDown, false, true);
		assertTrue(written.await(5, TimeUnit.SECONDS));

		CoreState.sessionId = 0L;
		CoreState.clientId = null;
		CoreState.encryptionKey = null;
		store.load(db);
		assertEquals(42L, CoreState.sessionId);
		assertEquals(HashUtil.hash("42"), CoreState.clientId);
		assertNotNull(CoreState.deviceId);

		byte[] sealed = CryptoHelper.encrypt("42".getBytes());
		assertEquals("42", new String(ByteCodec.decrypt(sealed, CoreState.encryptionKey)));
	}
}
