/*
 * Keeps the push core's settings as id/value rows in one SQLite table and mirrors them in
 * CoreState static fields. load first reads the encryption key, then walks every row: it decrypts
 * blob ids with CoreState.encryptionKey and parses each value into CoreState. Afterwards it fills
 * gaps from BackupStore, derives or generates missing identifiers and writes them straight back.
 * The update methods change the CoreState field at once and queue a PushTask on ConnectionPool
 * that writes the row later, so memory is ahead of disk until the task runs. save writes a fixed
 * group of rows synchronously.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.logging.DebugLog;
import com.igexin.base.core.util.ConnectionPool;
import com.igexin.base.util.HashUtil;
import com.igexin.push.config.ConnectConfig;
import com.igexin.push.connect.watch.ConnectionWatcher;
import com.igexin.push.connect.watch.check.StatusChecker;
import com.igexin.push.core.CoreRuntime;
import com.igexin.push.core.CoreState;
import com.igexin.push.task.PushTask;
import com.igexin.push.util.BackupStore;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.DeviceInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Handler for the settings table, reached only through getInstance; the row ids it reads and
 * writes are the KEY_ constants below.
 */
public class SettingsStore implements TableHandler {
  public static final String LOG_PREFIX = "";

  /**
   * Row ids in the settings table. Ids 1, 14, 19, 20, 22, 23, 25, 30, 31, 49 and 50 hold encrypted
   * blobs; every other id holds plain text, and load reads each id only in its own form.
   */
  private static final int KEY_1 = 1;
  private static final int KEY_2 = 2;
  private static final int KEY_3 = 3;
  private static final int KEY_4 = 4;
  private static final int KEY_6 = 6;
  private static final int KEY_8 = 8;
  private static final int KEY_11 = 11;
  private static final int KEY_12 = 12;
  private static final int KEY_13 = 13;
  private static final int KEY_14 = 14;
  private static final int KEY_15 = 15;
  private static final int KEY_16 = 16;
  private static final int KEY_17 = 17;
  private static final int KEY_18 = 18;
  private static final int KEY_19 = 19;
  private static final int KEY_20 = 20;
  private static final int KEY_21 = 21;
  private static final int KEY_22 = 22;
  private static final int KEY_23 = 23;
  private static final int KEY_25 = 25;
  private static final int KEY_30 = 30;
  private static final int KEY_31 = 31;
  private static final int KEY_32 = 32;
  private static final int KEY_40 = 40;
  private static final int KEY_46 = 46;
  private static final int KEY_47 = 47;
  private static final int KEY_48 = 48;
  private static final int KEY_49 = 49;
  private static final int KEY_50 = 50;
  private static final int KEY_51 = 51;
  private static final int KEY_52 = 52;
  /**
   * Set true by restoreState; the next load then rewrites the identity rows from CoreState once
   * and clears it, so the rewrite is not repeated on later loads.
   */
  public boolean pendingSave;
  /**
   * volatile so a thread that sees a non-null instance also sees a fully constructed object under
   * double-checked locking.
   */
  private static volatile SettingsStore instance;

  /**
   * The first null check skips locking once the instance exists; the second check, inside the
   * lock, stops two threads that both passed the first check from each building an instance.
   */
  public static SettingsStore getInstance() {
    if (instance == null) {
      synchronized (SettingsStore.class) {
        if (instance == null) {
          instance = new SettingsStore();
        }
      }
    }
    return instance;
  }

  private SettingsStore() {}

  @Override
  public final void load(SQLiteDatabase paramSQLiteDatabase) {
    // Sentinel compared with each stored value; a row equal to it counts as holding no real value
    // and gives null, 0 or a default instead.
    String key = XorStringDecoder._se_v1("").intern();

    // Must run before the rows are read, because blob rows are decrypted with
    // CoreState.encryptionKey, which this call sets.
    loadEncryptionKey(paramSQLiteDatabase);

    Cursor cursor = null;
    try {
      String[] arrayOfString = {XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()};
      // Selects the id and value columns of every row; the last argument of query is the order
      // clause.
      cursor = paramSQLiteDatabase.query(XorStringDecoder._se_v1("").intern(), arrayOfString, null, null, null, null, XorStringDecoder._se_v1("").intern());
      if (cursor != null) {
        while (cursor.moveToNext()) {
          byte[] byteArrayValue = null;
          String stringValue = null;
          // Column 0 holds the row id, which decides both whether column 1 is read as a blob or as
          // text and which CoreState field it fills.
          int id = cursor.getInt(0);

          try {
            boolean isBlobColumn = id == KEY_1 ||
              id == KEY_14 ||
              id == KEY_19 ||
              id == KEY_20 ||
              id == KEY_25 ||
              id == KEY_22 ||
              id == KEY_23 ||
              id == KEY_31 ||
              id == KEY_30 ||
              id == KEY_49 ||
              id == KEY_50;
            if (isBlobColumn) {
              byteArrayValue = cursor.getBlob(1);
              if (byteArrayValue != null) {
                // A null blob is left undecrypted, so both values stay null and the row is skipped
                // by the check below.
                byteArrayValue = ByteCodec.decrypt(byteArrayValue, CoreState.encryptionKey);
              }
            } else {
              stringValue = cursor.getString(1);
            }
          } catch (Throwable e) {
            DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + e.toString());
            continue;
          }
          // Text cases call stringValue.equals, so without this guard a text row holding null
          // would throw; rows with neither value fall through untouched.
          if (byteArrayValue != null || stringValue != null) {
            switch (id) {
              case KEY_1:
                String ts = new String(byteArrayValue);
                try {
                  // Any text that does not parse as a long, e.g. "abc", leaves the session id at 0
                  // instead of ending the load.
                  CoreState.sessionId = ts.equals(key) ? 0L : Long.parseLong(ts);
                } catch (Exception e2) {
                  CoreState.sessionId = 0L;
                }
                break;
              case KEY_2:
                CoreState.accessToken = stringValue.equals(key) ? null : stringValue;
                break;
              case KEY_3:
                CoreState.deviceId = stringValue.equals(key) ? null : stringValue;
                break;
              case KEY_4:
                // The sentinel counts as enabled; otherwise Boolean.parseBoolean gives true only
                // for "true" in any letter case, so "yes" or "1" give false.
                CoreState.serviceEnabled = stringValue.equals(key) || Boolean.parseBoolean(stringValue);
                break;
              case KEY_6:
                // Unlike the session id, these numeric parses are not caught here: a malformed
                // number throws to the outer catch, which ends the row loop, so rows not yet read
                // keep their earlier values while the steps after the loop still run.
                CoreState.lastTaskTime = stringValue.equals(key) ? 0L : Long.parseLong(stringValue);
                break;
              case KEY_8:
                CoreState.statsTime = stringValue.equals(key) ? 0L : Long.parseLong(stringValue);
                break;
              case KEY_11:
                CoreState.counter = stringValue.equals(key) ? 0L : Long.parseLong(stringValue);
                break;
              case KEY_12:
                CoreState.refreshTime = stringValue.equals(key) ? 0L : Long.parseLong(stringValue);
                break;
              case KEY_13:
                CoreState.tags = stringValue.equals(key) ? null : stringValue;
                break;
              case KEY_14:
                // Taken as stored, with no sentinel check; an empty or sentinel install id is
                // replaced by a generated one after the loop.
                CoreState.installId = new String(byteArrayValue);
                break;
              case KEY_15:
                // A sentinel value leaves debugEnabled as it was rather than forcing it off.
                if (!stringValue.equals(key)) {
                  CoreState.debugEnabled = Boolean.parseBoolean(stringValue);
                  if (CoreState.serviceEnabled) {}
                }
                break;
              case KEY_16:
                CoreState.quietTime = stringValue.equals(key) ? 0L : Long.parseLong(stringValue);
                break;
              case KEY_17:
                CoreState.secret = stringValue.equals(key) ? null : stringValue;
                break;
              case KEY_18:
                CoreState.mode = stringValue.equals(key) ? 0 : Integer.parseInt(stringValue);
                break;
              case KEY_19:
                String authKey = new String(byteArrayValue);
                CoreState.authKey = authKey.equals(key) ? null : authKey;
                break;
              case KEY_20:
                String textValue = new String(byteArrayValue);
                // Row 20 fills both the current and the last client id with the same value.
                CoreState.lastClientId = textValue.equals(key) ? null : textValue;
                CoreState.clientId = textValue.equals(key) ? null : textValue;
                break;
              case KEY_21:
                CoreState.activeTime = stringValue.equals(key) ? 0L : Long.parseLong(stringValue);
                break;
              case KEY_22:
                String config1 = new String(byteArrayValue);
                CoreState.primaryConfig = config1.equals(key) ? null : config1;

                DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.primaryConfig);
                break;
              case KEY_23:
                String config2 = new String(byteArrayValue);
                CoreState.secondaryConfig = config2.equals(key) ? null : config2;

                DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.secondaryConfig);
                break;
              case KEY_31:
                String offlineStatus = new String(byteArrayValue);
                CoreState.offlineStatus = offlineStatus.equals(key) ? null : offlineStatus;

                DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.offlineStatus);
                break;
              case KEY_30:
                String runningStatus = new String(byteArrayValue);
                CoreState.runningStatus = runningStatus.equals(key) ? null : runningStatus;

                DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.runningStatus);
                break;
              case KEY_32:
                CoreState.scheduleTime = stringValue.equals(key) ? 0L : Long.parseLong(stringValue);
                break;
              case KEY_40:
                // The sentinel reads as false. The flag lives on the ConnectConfig manager, and
                // the status checker is started only when the flag is true.
                boolean enabled = !stringValue.equals(key) && Boolean.parseBoolean(stringValue);
                ConnectConfig.Manager.getInstance().enabled = enabled;
                DebugLog.log(XorStringDecoder._se_v1("").intern() + enabled);
                if (enabled) {
                  StatusChecker.getInstance().start();
                }
                break;
              case KEY_46:
                CoreState.refreshToken = stringValue.equals(key) ? null : stringValue;
                break;
              case KEY_47:
                CoreState.switchFlag = stringValue.equals(key) ? 0 : Integer.parseInt(stringValue);
                break;
              case KEY_48:
                CoreState.authToken = stringValue.equals(key) ? null : stringValue;
                break;
              case KEY_49:
                String config3 = new String(byteArrayValue);
                CoreState.tertiaryConfig = config3.equals(key) ? null : config3;

                DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.tertiaryConfig);
                break;
              case KEY_50:
                String config4 = new String(byteArrayValue);
                CoreState.quaternaryConfig = config4.equals(key) ? null : config4;

                DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.quaternaryConfig);
                break;
              case KEY_51:
                CoreState.traceId = stringValue.equals(key) ? null : stringValue;
                break;
              case KEY_52:
                CoreState.extraData = key.equals(stringValue) ? null : stringValue;
            }
          }
        }
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    // With no session id in the table, the backup copy is used and written back as row 1 through
    // CryptoHelper.encrypt.
    if (CoreState.sessionId == 0L) {
      long key1 = BackupStore.readSessionId();
      if (key1 != 0L) {
        CoreState.sessionId = key1;
        saveBlobRecord(paramSQLiteDatabase, KEY_1, CryptoHelper.encrypt(String.valueOf(key1).getBytes()));
      }
    }
    // Same fallback for the client id: the backup copy fills both client-id fields and row 20.
    if (CoreState.clientId == null) {
      String alias = BackupStore.readClientId();
      if (alias != null) {
        CoreState.lastClientId = alias;
        CoreState.clientId = alias;
        saveBlobRecord(paramSQLiteDatabase, KEY_20, CryptoHelper.encrypt(alias.getBytes()));
      }
    }
    // Still no client id but a known session: lastClientId becomes the hash of the session id's
    // decimal text, CoreState.applySession is given the session, and the client id it leaves is
    // encrypted into row 20.
    if ((CoreState.clientId == null) && (CoreState.sessionId != 0L)) {
      CoreState.lastClientId = HashUtil.hash(String.valueOf(CoreState.sessionId));
      CoreState.applySession(CoreState.sessionId);
      saveBlobRecord(paramSQLiteDatabase, KEY_20, CryptoHelper.encrypt(CoreState.clientId.getBytes()));
    }
    // a placeholder or malformed client id is derived again from the session, or cleared without one
    if (XorStringDecoder._se_v1("").intern().equals(CoreState.clientId)
        || (CoreState.clientId != null && !CoreState.clientId.matches(XorStringDecoder._se_v1("").intern()))) {
      // With a session, updateSession re-applies it and queues rows 1 and 20 for writing; the last
      // client id then follows the new client id and the backup store is synced.
      if (CoreState.sessionId != 0L) {
        getInstance().updateSession(CoreState.sessionId);
        CoreState.lastClientId = CoreState.clientId;
        BackupStore.sync();
      } else {
        // Without a session both identifiers are cleared, the client id being set to the sentinel
        // rather than null.
        CoreState.lastClientId = null;
        CoreState.clientId = key;
        CoreState.sessionId = 0L;
      }
    }
    // An install id that is missing, empty or equal to the sentinel is generated and stored at
    // once as encrypted row 14.
    if ((TextUtils.isEmpty(CoreState.installId)) || (key.equals(CoreState.installId))) {
      CoreState.installId = HashUtil.generateId();
      saveBlobRecord(paramSQLiteDatabase, KEY_14, CryptoHelper.encrypt(CoreState.installId.getBytes()));
    }
    // Holds the backup access token despite its name. It is taken only when the table gave none
    // and it is longer than five characters: "abcdef" (6) is accepted, "abcde" (5) is not.
    String sessionId = BackupStore.readAccessToken();
    if (CoreState.accessToken == null && sessionId != null && sessionId.length() > 5) {
      CoreState.accessToken = sessionId;
      writeStringRecord(paramSQLiteDatabase, KEY_2, sessionId);
    }
    // With no stored device id, one is built by generateDeviceId and written as row 3 in the same
    // load.
    if (CoreState.deviceId == null) {
      generateDeviceId();
      writeStringRecord(paramSQLiteDatabase, KEY_3, CoreState.deviceId);
    }
    // Runs once after restoreState: the identity rows are rewritten from CoreState, each only when
    // its value is present.
    if (pendingSave) {
      pendingSave = false;

      if (!TextUtils.isEmpty(CoreState.encryptionKey)) {
        // The encryption key is itself stored encrypted under the hash of the package name, the
        // same key loadEncryptionKey uses to read it back.
        saveBlobRecord(paramSQLiteDatabase, KEY_25, ByteCodec.encrypt(CoreState.encryptionKey.getBytes(), HashUtil.hash(CoreState.appContext.getPackageName())));
      }
      if (CoreState.sessionId != 0L) {
        saveBlobRecord(paramSQLiteDatabase, KEY_1, CryptoHelper.encrypt(String.valueOf(CoreState.sessionId).getBytes()));
      }
      if (!TextUtils.isEmpty(CoreState.clientId)) {
        saveBlobRecord(paramSQLiteDatabase, KEY_20, CryptoHelper.encrypt(CoreState.clientId.getBytes()));
      }
      // The same more-than-five-characters rule as the backup access token above.
      if (!TextUtils.isEmpty(CoreState.accessToken) && CoreState.accessToken.length() > 5) {
        writeStringRecord(paramSQLiteDatabase, KEY_2, CoreState.accessToken);
      }
      if (!TextUtils.isEmpty(CoreState.deviceId)) {
        writeStringRecord(paramSQLiteDatabase, KEY_3, CoreState.deviceId);
      }
      if (!TextUtils.isEmpty(CoreState.refreshToken)) {
        writeStringRecord(paramSQLiteDatabase, KEY_46, CoreState.refreshToken);
      }
      if (!TextUtils.isEmpty(CoreState.traceId)) {
        writeStringRecord(paramSQLiteDatabase, KEY_51, CoreState.traceId);
      }
      if (!TextUtils.isEmpty(CoreState.authToken)) {
        writeStringRecord(paramSQLiteDatabase, KEY_48, CoreState.authToken);
      }
    }
  }

  /**
   * Public entry for writing a text row; the queued PushTasks in this class go through it to reach
   * the private writeStringRecord.
   */
  public static void saveStringRecord(SQLiteDatabase paramSQLiteDatabase, int paramInt, String paramString) {
    writeStringRecord(paramSQLiteDatabase, paramInt, paramString);
  }

  /**
   * SQLiteDatabase.replace inserts the row or, when it conflicts with an existing row under a
   * unique constraint, replaces that row. The bytes are stored as given, so callers encrypt them
   * first.
   */
  public static void saveBlobRecord(SQLiteDatabase paramSQLiteDatabase, int paramInt, byte[] paramArrayOfByte) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(XorStringDecoder._se_v1("").intern(), Integer.valueOf(paramInt));
    contentValues.put(XorStringDecoder._se_v1("").intern(), paramArrayOfByte);
    paramSQLiteDatabase.replace(XorStringDecoder._se_v1("").intern(), null, contentValues);
  }

  /**
   * Reads the value of one id by appending the id's decimal text to the where clause, then
   * decrypts it with CoreState.encryptionKey, so loadEncryptionKey must have run first. Gives null
   * when no row matches or when the query or decryption throws.
   */
  public static byte[] readBlobRecord(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
    String str = XorStringDecoder._se_v1("").intern();
    Cursor cursor = null;
    try {
      String[] arrayOfString = {str};
      cursor = paramSQLiteDatabase.query(XorStringDecoder._se_v1("").intern(), arrayOfString, XorStringDecoder._se_v1("").intern() + String.valueOf(paramInt), null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        byte[] arrayOfByte = cursor.getBlob(cursor.getColumnIndex(str));
        arrayOfByte = ByteCodec.decrypt(arrayOfByte, CoreState.encryptionKey);
        return arrayOfByte;
      }
      return null;
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Same lookup as readBlobRecord but returns the text value undecrypted; null when no row matches
   * or on any exception.
   */
  public static String readStringRecord(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
    String str = XorStringDecoder._se_v1("").intern();
    Cursor cursor = null;
    try {
      String[] arrayOfString = {str};
      cursor = paramSQLiteDatabase.query(XorStringDecoder._se_v1("").intern(), arrayOfString, XorStringDecoder._se_v1("").intern() + String.valueOf(paramInt), null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getString(cursor.getColumnIndex(str));
      }
      return null;
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Writes one text row; the value goes in as given, with no encryption.
   */
  private static void writeStringRecord(SQLiteDatabase paramSQLiteDatabase, int paramInt, String paramString) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(XorStringDecoder._se_v1("").intern(), Integer.valueOf(paramInt));
    contentValues.put(XorStringDecoder._se_v1("").intern(), paramString);
    paramSQLiteDatabase.replace(XorStringDecoder._se_v1("").intern(), null, contentValues);
  }

  /**
   * Reads the stored key row and decrypts it with the hash of the package name. If no row exists
   * or reading fails and the key is still null, it is derived as the hash of CoreState.hardwareId,
   * or of a decoded constant when that id is null. A key already set before the call is kept when
   * the row is missing.
   */
  public static void loadEncryptionKey(SQLiteDatabase paramSQLiteDatabase) {
    String key = XorStringDecoder._se_v1("").intern();
    Cursor cursor = null;
    try {
      String[] arrayOfString = {key};
      cursor = paramSQLiteDatabase.query(XorStringDecoder._se_v1("").intern(), arrayOfString, XorStringDecoder._se_v1("").intern(), new String[]{XorStringDecoder._se_v1("").intern()}, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        byte[] arrayOfByte = cursor.getBlob(cursor.getColumnIndex(key));
        arrayOfByte = ByteCodec.decrypt(arrayOfByte, HashUtil.hash(CoreRuntime.context.getPackageName()));
        CoreState.encryptionKey = new String(arrayOfByte);
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    if (CoreState.encryptionKey == null) {
      String key1 = CoreState.hardwareId;
      if (key1 == null) {
        key1 = XorStringDecoder._se_v1("").intern();
      }
      CoreState.encryptionKey = HashUtil.hash(key1);
    }
    DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern());
  }

  /**
   * Nothing to free: the class keeps no cursor or database handle between calls.
   */
  @Override
  public final void release() {

  }

  /**
   * Re-reads the identity rows one by one into CoreState and sets pendingSave, so the next load
   * writes them back. Rows that are missing or empty leave their fields as they were.
   */
  private void restoreState(SQLiteDatabase paramSQLiteDatabase) {
    String key = XorStringDecoder._se_v1("").intern();

    pendingSave = true;

    loadEncryptionKey(paramSQLiteDatabase);

    byte[] idBytes = readBlobRecord(paramSQLiteDatabase, KEY_1);
    if (idBytes != null) {
      try {
        String deviceId = new String(idBytes);
        // A value that does not parse keeps the previous session id; only the sentinel forces 0.
        CoreState.sessionId = deviceId.equals(key) ? 0L : Long.parseLong(deviceId);
      } catch (Exception ignored) {
      }
      DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.sessionId);
    }

    byte[] sessionId = readBlobRecord(paramSQLiteDatabase, KEY_20);
    if (sessionId != null) {
      String sessionIdString = new String(sessionId);
      CoreState.lastClientId = sessionIdString.equals(key) ? null : sessionIdString;
      CoreState.clientId = sessionIdString.equals(key) ? null : sessionIdString;
      DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.clientId);
    }

    String clientId = readStringRecord(paramSQLiteDatabase, KEY_3);
    if (!TextUtils.isEmpty(clientId)) {
      CoreState.deviceId = clientId.equals(key) ? null : clientId;
    }
    String cachedClientId = CoreState.deviceId;

    String accessToken = readStringRecord(paramSQLiteDatabase, KEY_2);
    if (!TextUtils.isEmpty(accessToken)) {
      CoreState.accessToken = accessToken.equals(key) ? null : accessToken;
    }

    String refreshToken = readStringRecord(paramSQLiteDatabase, KEY_46);
    if (!TextUtils.isEmpty(refreshToken)) {
      CoreState.refreshToken = refreshToken.equals(key) ? null : refreshToken;
    }

    String authToken = readStringRecord(paramSQLiteDatabase, KEY_48);
    if (!TextUtils.isEmpty(authToken)) {
      CoreState.authToken = authToken.equals(key) ? null : authToken;
    }

    String traceId = readStringRecord(paramSQLiteDatabase, KEY_51);
    if (!TextUtils.isEmpty(traceId)) {
      CoreState.traceId = traceId.equals(key) ? null : traceId;
    }
  }

  /**
   * Builds CoreState.deviceId from a prefix, a base id, a separator and the current time in
   * milliseconds. The hardware id is the base only when longer than eight characters; otherwise
   * below API 26 the device code is used, and from 26 a hash of 15 random digits, the app id and a
   * random UUID. The result is cut to 62 characters when it reaches 64: a 70-character id keeps
   * its first 62, while a 63-character id stays whole.
   */
  public static void generateDeviceId() {
    String platformId;
    String deviceId = CoreState.hardwareId;
    if (TextUtils.isEmpty(deviceId) || deviceId.length() <= 8) {
      if (Build.VERSION.SDK_INT < 26) {
        deviceId = new StringBuilder(XorStringDecoder._se_v1("").intern()).append(DeviceInfo.getDeviceCode()).toString();
      } else {
        try {
          deviceId = new StringBuilder(XorStringDecoder._se_v1("").intern()).append(HashUtil.hash(new StringBuilder().append(randomDigits()).append(CoreState.appId).append(UUID.randomUUID()).toString())).toString();
        } catch (Throwable e) {
          DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + e.toString());
          // If building the hashed base throws, 15 random digits alone follow the prefix.
          deviceId = new StringBuilder(XorStringDecoder._se_v1("").intern()).append(randomDigits()).toString();
        }
      }
    }

    platformId = new StringBuilder(XorStringDecoder._se_v1("").intern()).append(deviceId).append(XorStringDecoder._se_v1("").intern()).append(System.currentTimeMillis()).toString();

    CoreState.deviceId = platformId;
    if (CoreState.deviceId.length() >= 64) {
      try {
        CoreState.deviceId = CoreState.deviceId.substring(0, 62);
      } catch (Throwable e) {
        DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + e.toString());
      }
    }
  }

  /**
   * Reloads only row 2 into the access token; an empty row leaves the field untouched and the
   * sentinel clears it.
   */
  private static void restoreAlternateId(SQLiteDatabase paramSQLiteDatabase) {
    String alternateId = readStringRecord(paramSQLiteDatabase, KEY_2);
    if (!TextUtils.isEmpty(alternateId)) {
      CoreState.accessToken = alternateId.equals(XorStringDecoder._se_v1("").intern()) ? null : alternateId;
    }
  }

  /**
   * Changes the field and queues a write only when the value differs; an equal value returns false
   * with no write. The result is whatever ConnectionPool.submit reports.
   */
  private boolean updateStatsTime(long paramLong) {
    if (paramLong != CoreState.statsTime) {
      CoreState.statsTime = paramLong;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          // The task reads CoreState.statsTime when it runs, not the value passed in, so a later
          // change made before the run is the one written.
          SettingsStore.saveStringRecord(database, KEY_8, String.valueOf(CoreState.statsTime));
        }
      }, false, true);
    }
    return false;
  }

  /**
   * Encrypts the bytes of the string in the platform default charset through CryptoHelper; a null
   * string throws.
   */
  public static byte[] encodeBytes(String paramString) {
    return CryptoHelper.encrypt(paramString.getBytes());
  }

  /**
   * Saves the session to the backup store, then the access token too, but only when the backup
   * copy is missing or five characters or shorter.
   */
  public static void refreshSession() {
    BackupStore.saveSession();

    String token = BackupStore.readAccessToken();
    if (token == null || token.length() <= 5) {
      BackupStore.saveAccessToken();
    }
  }

  /**
   * Reloads only row 51 into the trace id, with the same empty and sentinel handling as the other
   * restore helpers.
   */
  private static void restoreSecondaryId(SQLiteDatabase paramSQLiteDatabase) {
    String secondaryId = readStringRecord(paramSQLiteDatabase, KEY_51);
    if (!TextUtils.isEmpty(secondaryId)) {
      CoreState.traceId = secondaryId.equals(XorStringDecoder._se_v1("").intern()) ? null : secondaryId;
    }
  }

  /**
   * Unlike the other change-only updaters, returns true on any change, whatever submit reports.
   */
  private boolean updateRefreshTime(long paramLong) {
    if (CoreState.refreshTime != paramLong) {
      CoreState.refreshTime = paramLong;
      ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_12, String.valueOf(CoreState.refreshTime));
        }
      }, false, true);
      return true;
    }
    return false;
  }

  /**
   * No change check: the field is set and a write of the passed string is always queued.
   */
  private boolean updateExtraData(String paramString) {
    CoreState.extraData = paramString;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_52, paramString);
      }
    }, false, true);
  }

  /**
   * The field changes at once; row 4 is written later by the queued task.
   */
  public final void setEnabled(boolean enabled) {
    CoreState.serviceEnabled = enabled;
    saveServiceState();
  }

  private void saveServiceState() {
    ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_4, String.valueOf(CoreState.serviceEnabled));
      }
    }, false, true);
  }

  /**
   * Reloads only row 46 into the refresh token.
   */
  private static void restoreRefreshToken(SQLiteDatabase paramSQLiteDatabase) {
    String refreshToken = readStringRecord(paramSQLiteDatabase, KEY_46);
    if (!TextUtils.isEmpty(refreshToken)) {
      CoreState.refreshToken = refreshToken.equals(XorStringDecoder._se_v1("").intern()) ? null : refreshToken;
    }
  }

  /**
   * Writes row 16 only when the quiet time actually changes.
   */
  public final boolean updateQuietTime(long paramLong) {
    if (CoreState.quietTime != paramLong) {
      CoreState.quietTime = paramLong;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_16, String.valueOf(CoreState.quietTime));
        }
      }, false, true);
    }
    return false;
  }

  /**
   * Same encryption as encodeBytes.
   */
  private static byte[] encodeUtf8(String paramString) {
    return CryptoHelper.encrypt(paramString.getBytes());
  }

  /**
   * Same steps as refreshSession, run on the calling thread.
   */
  private static void refreshSessionAsync() {
    BackupStore.saveSession();

    String token = BackupStore.readAccessToken();
    if (token == null || token.length() <= 5) {
      BackupStore.saveAccessToken();
    }
  }

  /**
   * The token fills the access token only when none is held, while the session and client id are
   * always replaced; syncAll then queues rows 2, 1 and 20 and the backup copies.
   */
  private boolean updateIdentity(String clientId, String token, long session) {
    CoreState.sessionId = session;
    if (TextUtils.isEmpty(CoreState.accessToken)) {
      CoreState.accessToken = token;
    }

    CoreState.clientId = clientId;

    return syncAll();
  }

  /**
   * Reloads only row 48 into the auth token.
   */
  private static void restoreAuthToken(SQLiteDatabase paramSQLiteDatabase) {
    String authToken = readStringRecord(paramSQLiteDatabase, KEY_48);
    if (!TextUtils.isEmpty(authToken)) {
      CoreState.authToken = authToken.equals(XorStringDecoder._se_v1("").intern()) ? null : authToken;
    }
  }

  /**
   * Writes row 32 only when the schedule time changes.
   */
  private boolean updateScheduleTime(long paramLong) {
    if (CoreState.scheduleTime != paramLong) {
      CoreState.scheduleTime = paramLong;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_32, String.valueOf(CoreState.scheduleTime));
        }
      }, false, true);
    }
    return false;
  }

  /**
   * An empty or null key is rejected with false; otherwise it is stored as encrypted row 19.
   */
  private boolean updateAuthKey(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      return false;
    }
    CoreState.authKey = paramString;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveBlobRecord(database, KEY_19, SettingsStore.encodeBytes(CoreState.authKey));
      }
    }, false, true);
  }

  /**
   * Always returns exactly 15 decimal digits, each 0 to 9, so leading zeros can occur, e.g.
   * "042..."; the generator is seeded from the absolute value of another random long.
   */
  private static String randomDigits() {
    StringBuilder builder = new StringBuilder();
    long seed = new Random().nextLong();
    Random rnd = new Random(Math.abs(seed));
    for (int i = 0; i < 15; i++) {
      int digit = rnd.nextInt(10);
      builder.append(digit);
    }
    return builder.toString();
  }

  /**
   * Reloads only row 3 into the device id.
   */
  private static void restoreDeviceId(SQLiteDatabase paramSQLiteDatabase) {
    String clientId = readStringRecord(paramSQLiteDatabase, KEY_3);
    if (!TextUtils.isEmpty(clientId)) {
      CoreState.deviceId = clientId.equals(XorStringDecoder._se_v1("").intern()) ? null : clientId;
    }
    String i = CoreState.deviceId;
  }

  /**
   * No change check; the trace id is always set and row 51 queued.
   */
  private boolean updateTraceId(String paramString) {
    CoreState.traceId = paramString;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_51, CoreState.traceId);
      }
    }, false, true);
  }

  /**
   * Replaces the device id with a fresh one and clears the session. The new id is captured in
   * cachedId so the queued write stores this value even if CoreState.deviceId changes before the
   * task runs. clearSession then zeroes the session and queues rows 1, 2 and 20; the retry count
   * is reset and the reset time is taken from the monotonic clock, which wall-clock changes do not
   * move.
   */
  private static void resetIdentity() {
    String sessionId = CoreState.clientId;
    DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.clientId);
    CoreState.deviceId = null;
    generateDeviceId();
    SettingsStore store = getInstance();
    String cachedId = CoreState.deviceId;
    ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_3, cachedId);
      }
    }, false, true);
    getInstance().clearSession();
    CoreState.retryCount = 0;
    ConnectionWatcher.getInstance().lastResetTime = SystemClock.elapsedRealtime();
  }

  /**
   * Reloads only row 1; a value that fails to parse keeps the previous session id.
   */
  private static void restoreSessionId(SQLiteDatabase paramSQLiteDatabase) {
    byte[] idBytes = readBlobRecord(paramSQLiteDatabase, KEY_1);
    if (idBytes != null) {
      try {
        String deviceId = new String(idBytes);
        CoreState.sessionId = deviceId.equals("") ? 0L : Long.parseLong(deviceId);
      } catch (Exception ignored) {
      }
      DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.sessionId);
    }
  }

  /**
   * The string must be non-null, since equals is called on it. Returns true on any change,
   * whatever submit reports.
   */
  private boolean updateTags(String paramString) {
    if (!paramString.equals(CoreState.tags)) {
      CoreState.tags = paramString;
      ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_13, CoreState.tags);
        }
      }, false, true);
      return true;
    }
    return false;
  }

  /**
   * Reloads only row 20 into both client-id fields.
   */
  private static void restoreClientId(SQLiteDatabase paramSQLiteDatabase) {
    String key = XorStringDecoder._se_v1("").intern();

    byte[] idBytes = readBlobRecord(paramSQLiteDatabase, KEY_20);
    if (idBytes != null) {
      String sessionId = new String(idBytes);
      CoreState.lastClientId = sessionId.equals(key) ? null : sessionId;
      CoreState.clientId = sessionId.equals(key) ? null : sessionId;
      DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + CoreState.clientId);
    }
  }

  /**
   * Queues a write of row 3 without touching CoreState.deviceId.
   */
  private boolean saveDeviceId(String paramString) {
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_3, paramString);
      }
    }, false, true);
  }

  /**
   * Zeroes the session, sets the client id to a decoded constant and queues the rows through
   * syncAll.
   */
  public final boolean clearSession() {
    CoreState.sessionId = 0L;
    CoreState.clientId = XorStringDecoder._se_v1("").intern();
    return syncAll();
  }

  /**
   * Writes rows 2, 1 and 20 from CoreState as it stands when the task runs, then refreshes the
   * backup copies. Row 20 is built with getBytes on the client id, so a null client id at run time
   * makes the task throw.
   */
  public final boolean syncAll() {
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_2, CoreState.accessToken);
        SettingsStore.saveBlobRecord(database, KEY_1, SettingsStore.encodeBytes(String.valueOf(CoreState.sessionId)));
        SettingsStore.saveBlobRecord(database, KEY_20, SettingsStore.encodeBytes(CoreState.clientId));
        SettingsStore.refreshSession();
      }
    }, false, true);
  }

  /**
   * No change check; row 18 is always queued.
   */
  public final boolean updateMode(int paramInt) {
    CoreState.mode = paramInt;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_18, String.valueOf(CoreState.mode));
      }
    }, false, true);
  }

  /**
   * Writes row 6 only when the value changes.
   */
  public final boolean updateLastTaskTime(long messageCount) {
    if (CoreState.lastTaskTime != messageCount) {
      CoreState.lastTaskTime = messageCount;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_6, String.valueOf(CoreState.lastTaskTime));
        }
      }, false, true);
    }
    return false;
  }

  /**
   * A null argument throws, since equals is called on it; an unchanged secret returns false with
   * no write.
   */
  public final boolean updateSecret(String secret) {
    if (!secret.equals(CoreState.secret)) {
      CoreState.secret = secret;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_17, String.valueOf(CoreState.secret));
        }
      }, false, true);
    }
    return false;
  }

  /**
   * Writes row 11 only when the counter changes.
   */
  public final boolean updateCounter(long counter) {
    if (CoreState.counter != counter) {
      CoreState.counter = counter;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_11, String.valueOf(CoreState.counter));
        }
      }, false, true);
    }
    return false;
  }

  /**
   * Switching debugging off closes the log at once, before the row is written; switching it on
   * only records the flag.
   */
  public final boolean updateDebugEnabled(boolean flag) {
    if (CoreState.debugEnabled != flag) {
      CoreState.debugEnabled = flag;
      if (!flag) {
        DebugLog.close();
      }
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_15, String.valueOf(CoreState.debugEnabled));
        }
      }, false, true);
    }
    return false;
  }

  /**
   * No change check; row 48 is always queued.
   */
  public final boolean updateAuthToken(String status) {
    CoreState.authToken = status;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_48, CoreState.authToken);
      }
    }, false, true);
  }

  /**
   * CoreState.applySession updates the fields, and the task then writes rows 1 and 20 from them
   * and saves the session backup.
   */
  public final boolean updateSession(long paramLong) {
    CoreState.applySession(paramLong);
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveBlobRecord(database, KEY_1, SettingsStore.encodeBytes(String.valueOf(CoreState.sessionId)));
        getInstance();
        SettingsStore.saveBlobRecord(database, KEY_20, SettingsStore.encodeBytes(CoreState.clientId));
        BackupStore.saveSession();
      }
    }, false, true);
  }

  /**
   * Row 2 is always written; the backup copy is written only when the stored one is missing or
   * five characters or shorter.
   */
  public final boolean updateAccessToken(String paramString) {
    CoreState.accessToken = paramString;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_2, CoreState.accessToken);
        String sid = BackupStore.readAccessToken();
        if (sid == null || sid.length() <= 5) {
          BackupStore.saveAccessToken();
        }
      }
    }, false, true);
  }

  /**
   * No change check; row 46 is always queued.
   */
  public final boolean updateRefreshToken(String url) {
    CoreState.refreshToken = url;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_46, CoreState.refreshToken);
      }
    }, false, true);
  }

  /**
   * Writes row 47 only when the flag changes.
   */
  public final boolean updateSwitchFlag(int flag) {
    if (CoreState.switchFlag != flag) {
      CoreState.switchFlag = flag;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveStringRecord(database, KEY_47, String.valueOf(CoreState.switchFlag));
        }
      }, false, true);
    }
    return false;
  }

  /**
   * flag true stores into the quaternary config and row 50, false into the tertiary config and row
   * 49. The row keeps s itself even when it equals the sentinel; load maps that back to null,
   * matching the field set here.
   */
  public final boolean updateExtraConfig(String s, boolean flag) {
    if (s == null) {
      return false;
    }
    String empty = XorStringDecoder._se_v1("").intern();
    String stored = s.equals(empty) ? null : s;
    if (flag) {
      if (TextUtils.equals(CoreState.quaternaryConfig, s)) {
        return false;
      }
      CoreState.quaternaryConfig = stored;
    } else {
      if (TextUtils.equals(CoreState.tertiaryConfig, s)) {
        return false;
      }
      CoreState.tertiaryConfig = stored;
    }
    DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + flag + XorStringDecoder._se_v1("").intern() + s);
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveBlobRecord(database, flag ? KEY_50 : KEY_49, SettingsStore.encodeBytes(s));
      }
    }, false, true);
  }

  /**
   * flag true sets the offline status and row 31, false the running status and row 30. Empty or
   * null input is rejected, and an unchanged value returns false with no write.
   */
  public final boolean updateStatus(String s, boolean flag) {
    if (TextUtils.isEmpty(s)) {
      return false;
    }
    String empty = XorStringDecoder._se_v1("").intern();
    if (flag) {
      if (s.equals(CoreState.offlineStatus)) {
        return false;
      }
      CoreState.offlineStatus = s.equals(empty) ? null : s;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveBlobRecord(database, KEY_31, SettingsStore.encodeBytes(s));
        }
      }, false, true);
    }
    if (s.equals(CoreState.runningStatus)) {
      return false;
    }
    CoreState.runningStatus = s.equals(empty) ? null : s;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveBlobRecord(database, KEY_30, SettingsStore.encodeBytes(s));
      }
    }, false, true);
  }

  /**
   * flag true sets the secondary config and row 23, false the primary config and row 22. Only null
   * is rejected, so an empty string is stored.
   */
  public final boolean updateConfig(String s, boolean flag) {
    if (s == null) {
      return false;
    }
    String empty = XorStringDecoder._se_v1("").intern();
    if (flag) {
      if (s.equals(CoreState.secondaryConfig)) {
        return false;
      }
      CoreState.secondaryConfig = s.equals(empty) ? null : s;
      return ConnectionPool.getInstance().submit(new PushTask() {
        @Override
        public final void execute() {
          getInstance();
          SettingsStore.saveBlobRecord(database, KEY_23, SettingsStore.encodeBytes(s));
        }
      }, false, true);
    }
    if (s.equals(CoreState.primaryConfig)) {
      return false;
    }
    CoreState.primaryConfig = s.equals(empty) ? null : s;
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveBlobRecord(database, KEY_22, SettingsStore.encodeBytes(s));
      }
    }, false, true);
  }

  /**
   * The queued task writes the captured time, not the field, so a later change to the field does
   * not alter this write.
   */
  public final boolean updateActiveTime(long time) {
    CoreState.activeTime = time;
    DebugLog.log(LOG_PREFIX + XorStringDecoder._se_v1("").intern() + time);
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_21, String.valueOf(time));
      }
    }, false, true);
  }

  /**
   * Queues only the row 40 write; the ConnectConfig flag and the status checker are left alone
   * here and are applied from this row by the next load.
   */
  public final boolean saveConnectEnabled(boolean flag) {
    return ConnectionPool.getInstance().submit(new PushTask() {
      @Override
      public final void execute() {
        getInstance();
        SettingsStore.saveStringRecord(database, KEY_40, String.valueOf(flag));
      }
    }, false, true);
  }

  /**
   * Writes rows 1, 4, 8, 32, 3, 11, 12, 20, 2 and 25 synchronously. Blobs are encrypted with
   * ByteCodec under CoreState.encryptionKey, matching the decryption in load, and the key row
   * under the package-name hash. A null client id or encryption key makes it throw before the rows
   * that follow are written.
   */
  @Override
  public final void save(SQLiteDatabase paramSQLiteDatabase) {
    byte[] deviceIdBytes = ByteCodec.encrypt(String.valueOf(CoreState.sessionId).getBytes(), CoreState.encryptionKey);
    long session = CoreState.sessionId;
    saveBlobRecord(paramSQLiteDatabase, KEY_1, deviceIdBytes);
    writeStringRecord(paramSQLiteDatabase, KEY_4, String.valueOf(CoreState.serviceEnabled));
    writeStringRecord(paramSQLiteDatabase, KEY_8, String.valueOf(CoreState.statsTime));
    writeStringRecord(paramSQLiteDatabase, KEY_32, String.valueOf(CoreState.scheduleTime));
    writeStringRecord(paramSQLiteDatabase, KEY_3, CoreState.deviceId);
    writeStringRecord(paramSQLiteDatabase, KEY_11, String.valueOf(CoreState.counter));
    writeStringRecord(paramSQLiteDatabase, KEY_12, String.valueOf(CoreState.refreshTime));
    saveBlobRecord(paramSQLiteDatabase, KEY_20, ByteCodec.encrypt(CoreState.clientId.getBytes(), CoreState.encryptionKey));
    writeStringRecord(paramSQLiteDatabase, KEY_2, CoreState.accessToken);
    saveBlobRecord(paramSQLiteDatabase, KEY_25, ByteCodec.encrypt(CoreState.encryptionKey.getBytes(), HashUtil.hash(CoreState.appContext.getPackageName())));
  }

  /** When the last config request failed (0 after a good reply); nothing stores or reads it back yet. */
  public long lastConnect;

  public final void setLastConnect(long time) {
    // Only the field changes; no row is written.
    lastConnect = time;
  }

  /** Sets how many app commands ran today (kept in memory: the count starts again each day). */
  public final void setMaxRetry(int dailyCount) {
    CoreState.dailyCount = dailyCount;
  }

  /** Sets how many status reports went out since the last daily reset (kept in memory). */
  public final void setBroadcastCount(int reportCount) {
    CoreState.reportCount = reportCount;
  }

  /** The device token the server sent: kept as the access token too. */
  public final boolean setDeviceToken(String token) {
    CoreState.deviceToken = token;
    // Goes through updateAccessToken, so row 2 is queued and the backup copy is written when the
    // stored one is missing or short.
    return updateAccessToken(token);
  }

  /** The address-list state of the polling (true) or socket channel. */
  public final boolean setStatusText(String s, boolean flag) {
    // Rejects empty input; true maps to the offline status and row 31, false to the running status
    // and row 30.
    return updateStatus(s, flag);
  }

  /** The probed address list of the polling (true) or socket channel. */
  public final boolean setStatusTextAlt(String s, boolean flag) {
    // Rejects only null; true maps to the secondary config and row 23, false to the primary config
    // and row 22.
    return updateConfig(s, flag);
  }
}
