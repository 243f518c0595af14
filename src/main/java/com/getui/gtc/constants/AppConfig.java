/*
 * Holds process-wide SDK settings in static fields and resolves a persistent client identifier.
 * init reads server lists, app key, app secret and app id from the manifest meta-data and hands
 * the split server lists to ServerManager. It then looks for a client id in memory, in SdkStore
 * and in an encrypted file, and otherwise falls back to a stored device id or a newly generated
 * one. Only that fallback id is passed to TokenFetcher. Its asynchronous result replaces clientId,
 * notifies registered callbacks, and is written back to SdkStore and the file.
 */
package com.getui.gtc.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.CacheStore;
import com.getui.gtc.db.SdkStore;
import com.getui.gtc.identity.DatabaseStore;
import com.getui.gtc.identity.FileStore;
import com.getui.gtc.net.TokenFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.i.crypto.CipherUtils;
import com.getui.gtc.log.GtcLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AppConfig {

    /**
     * Separator-joined server lists set from meta-data in init; while still null, the split in
     * init throws and the built-in default list is used instead.
     */
    public static String apiServers;
    public static String cdnServers;
    public static String statServers;

    /**
     * Defaults to the host package name and may be replaced in init; the static initializer needs
     * GtcProvider to return a context by the time this class loads.
     */
    public static String appId = GtcProvider.context().getPackageName();
    public static String appKey = XorStringDecoder._se_v1("").intern();
    public static String appSecret = XorStringDecoder._se_v1("").intern();

    /**
     * Written by init and by the TokenFetcher result callback; volatile makes each write visible
     * to other threads that read it.
     */
    public static volatile String clientId;
    public static String siteId;
    public static String reportParam;
    public static String tokenParam;
    public static String cryptKey;
    public static String cryptKeyId;

    /**
     * Callbacks that register hands the current id to; they are told again only if the fetched id
     * differs, and the list is emptied after each result.
     */
    private static final List<GtcIdCallback> callbacks = new ArrayList<>();
    /**
     * Id recovered from the database, shared preferences or file store; an empty result is kept as
     * empty, so a later init looks again.
     */
    public static String cachedDeviceId;
    /**
     * Generated fallback id, also persisted in SdkStore slot 9 so later launches reuse it instead
     * of generating a new one.
     */
    public static String generatedId;

    public static void init() {
        String keyCdn = XorStringDecoder._se_v1("").intern();
        String keyStat = XorStringDecoder._se_v1("").intern();
        String keyApi = XorStringDecoder._se_v1("").intern();
        String sep = XorStringDecoder._se_v1("").intern();
        try {
            PackageManager pm = GtcProvider.context().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            // Without any meta-data every field keeps its default, and server setup below still
            // runs.
            if (applicationInfo.metaData != null) {
                String apiConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(apiConfig)) {
                    apiServers = apiConfig;
                }
                String cdnConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(cdnConfig)) {
                    cdnServers = cdnConfig;
                }
                String statConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(statConfig)) {
                    statServers = statConfig;
                }

                String appKeyConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(appKeyConfig)) {
                    appKey = appKeyConfig;
                }
                String appSecretConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(appSecretConfig)) {
                    appSecret = appSecretConfig;
                }

                // The app id may come from several meta-data keys; the first non-empty one wins
                String appIdConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                // Each nested level reads the next key only when the previous one was empty. The
                // chained && assigns keys five to eight in turn and stops at the first non-empty
                // one, which the else at 107 then uses. Only when all eight are empty is a ninth
                // key read, and appId keeps the package name if that one is empty as well.
                if (TextUtils.isEmpty(appIdConfig)) {
                    appIdConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                    if (TextUtils.isEmpty(appIdConfig)) {
                        appIdConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                        if (TextUtils.isEmpty(appIdConfig)) {
                            appIdConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                            if (TextUtils.isEmpty(appIdConfig)
                                    && TextUtils.isEmpty(appIdConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern()))
                                    && TextUtils.isEmpty(appIdConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern()))
                                    && TextUtils.isEmpty(appIdConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern()))
                                    && TextUtils.isEmpty(appIdConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern()))) {
                                String appidConfig = applicationInfo.metaData.getString(XorStringDecoder._se_v1("").intern());
                                if (!TextUtils.isEmpty(appidConfig)) {
                                    appId = appidConfig;
                                }
                            } else {
                                appId = appIdConfig;
                            }
                        } else {
                            appId = appIdConfig;
                        }
                    } else {
                        appId = appIdConfig;
                    }
                } else {
                    appId = appIdConfig;
                }
            }
        } catch (Throwable e) {
            // Any failure here, such as the package lookup throwing, is only logged, so defaults
            // stay in place and initialisation continues.
            GtcLogger.error(e);
        }
        // Each server list falls back to the built-in default when the configured one is missing
        Map<String, List<String>> serverMap = new HashMap<>();
        // Splitting a null field throws NullPointerException; the catch then splits the built-in
        // default string, and finally stores whichever array was produced under this list's key.
        String[] apiList = new String[0];
        try {
            apiList = apiServers.split(sep);
        } catch (Throwable e) {
            apiList = XorStringDecoder._se_v1("").intern().split(sep);
        } finally {
            serverMap.put(keyApi, Arrays.asList(apiList));
        }

        String[] statList = new String[0];
        try {
            statList = statServers.split(sep);
        } catch (Throwable e) {
            statList = XorStringDecoder._se_v1("").intern().split(sep);
        } finally {
            serverMap.put(keyStat, Arrays.asList(statList));
        }

        String[] cdnList = new String[0];
        try {
            cdnList = cdnServers.split(sep);
        } catch (Throwable e) {
            cdnList = XorStringDecoder._se_v1("").intern().split(sep);
        } finally {
            serverMap.put(keyCdn, Arrays.asList(cdnList));
        }
        // Built-in lists are registered first, then ServerManager is asked to refresh its
        // configured map.
        ServerManager.addBuildInServerMap(serverMap);
        ServerManager.updateConfigServerMap();
        // The in-memory id is kept if set; otherwise the SdkStore id is assigned inside the
        // condition, and only if that is empty too is the encrypted file read.
        if (TextUtils.isEmpty(clientId) && TextUtils.isEmpty(clientId = CacheStore.Holder.getInstance().sdkStore.clientId)) {
            clientId = readFromFile();
        }
        // When all three sources are empty, a provisional id is chosen, used at once and sent for
        // remote confirmation; with a stored id no fetch happens.
        if (TextUtils.isEmpty(clientId)) {
            if (TextUtils.isEmpty(generatedId)) {
                generatedId = CacheStore.Holder.getInstance().sdkStore.generatedId;
            }
            String resolvedId;
            if (TextUtils.isEmpty(generatedId)) {
                // Device id sources are tried in order: database, then shared preferences, then
                // the file store.
                if (TextUtils.isEmpty(cachedDeviceId)) {
                    Context context = GtcProvider.context();
                    String deviceId = DatabaseStore.loadFromDatabase(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        SharedPreferences prefs = context.getSharedPreferences(XorStringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
                        deviceId = prefs.getString(XorStringDecoder._se_v1("").intern(), null);
                    }
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = FileStore.loadCache(context);
                    }
                    cachedDeviceId = deviceId;
                }
                if (!TextUtils.isEmpty(cachedDeviceId)) {
                    resolvedId = cachedDeviceId;
                } else {
                    // New id: a prefix, then the hex digest of a random UUID, the current time and
                    // the package joined by a splitter, then the hex code of the digest's last
                    // character. For example, a digest ending in 'a' (code 97) gets "61" appended.
                    StringBuilder ga = new StringBuilder();
                    ga.append(XorStringDecoder._se_v1("").intern());
                    long currentTime = System.currentTimeMillis();
                    String pkg = GtcProvider.context().getPackageName();
                    String clientIdRaw = UUID.randomUUID().toString();
                    String splitter = XorStringDecoder._se_v1("").intern();
                    String hash = CipherUtils.hexDigest(clientIdRaw + splitter + currentTime + splitter + pkg);
                    ga.append(hash);
                    char lastChar = hash.charAt(hash.length() - 1);
                    if (lastChar < 16) {
                        ga.append(XorStringDecoder._se_v1("").intern());
                    }
                    ga.append(Integer.toHexString(lastChar));
                    generatedId = ga.toString();
                    SdkStore store = CacheStore.Holder.getInstance().sdkStore;
                    String value = generatedId;
                    // The in-memory store field is updated only when the write to slot 9 reports
                    // success.
                    if (store.update(9, value)) {
                        store.generatedId = value;
                    }
                    resolvedId = generatedId;
                }
            } else {
                resolvedId = generatedId;
            }
            clientId = resolvedId;
            fetchRemoteId(resolvedId);
        }
        String log = XorStringDecoder._se_v1("").intern() + clientId;
        Log.d(XorStringDecoder._se_v1("").intern(), log);
    }

    /**
     * Hands over the current clientId at once; this may still be null before init or the
     * provisional id before the fetch returns. A RemoteException from onSuccess propagates, and
     * the callback is then not added to the list.
     */
    public static void register(GtcIdCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onSuccess(AppConfig.clientId);
            AppConfig.callbacks.add(callback);
        }
    }

    /**
     * Asks TokenFetcher to confirm or replace the provisional id; the callback below handles
     * whatever result it returns.
     */
    private static void fetchRemoteId(final String cached) {
        TokenFetcher.fetchAsync(cached, new TokenFetcher.Callback() {
            @Override
            public final void onResult(String result) {
                // The result always replaces clientId, even when it equals the provisional id.
                AppConfig.clientId = result;
                // Callbacks are notified only on a change. A callback that throws stops the rest
                // from being notified, and the error is only logged.
                if (!TextUtils.equals(cached, result)) {
                    try {
                        String log = XorStringDecoder._se_v1("").intern() + AppConfig.clientId;
                        Log.d(XorStringDecoder._se_v1("").intern(), log);
                        List<GtcIdCallback> callbacks = getCallbacks();
                        for (GtcIdCallback callback : callbacks) {
                            callback.onSuccess(AppConfig.clientId);
                        }
                    } catch (Throwable e) {
                        GtcLogger.warn(e);
                    }
                }

                // Cleared whether or not anything was sent, so each callback receives at most one
                // change notification.
                getCallbacks().clear();

                SdkStore store = CacheStore.Holder.getInstance().sdkStore;
                String value = AppConfig.clientId;
                // Slot 4 holds the client id; the cached field follows only a successful write.
                if (store.update(4, value)) {
                    store.clientId = value;
                }

                // Unqualified clientId here resolves to AppConfig.clientId, the value just stored.
                saveToFile(clientId);
            }
        });
    }

    /**
     * Encrypts the id with CipherUtils and writes it to the id file, which FileOutputStream
     * truncates first. A null id makes getBytes throw, and the error is only logged.
     */
    public static void saveToFile(String clientId) {
        FileOutputStream fos = null;
        ReentrantReadWriteLock.WriteLock fileLock = new ReentrantReadWriteLock().writeLock();
        try {
            if (fileLock.tryLock()) {
                File file = new File(getIdFilePath());
                // Nothing is written when the file neither exists nor can be created.
                if (file.exists() || file.createNewFile()) {
                    fos = new FileOutputStream(getIdFilePath());
                    byte[] EncryptBytes = CipherUtils.encryptBytes(clientId.getBytes(XorStringDecoder._se_v1("").intern()));
                    fos.write(EncryptBytes);
                }
            }
        } catch (Throwable e) {
            GtcLogger.fileLogThrowable(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                GtcLogger.fileLogThrowable(e);
            }
            fileLock.unlock();
        }
    }

    /**
     * Reads the whole id file in 1024-byte chunks, decrypts it and decodes the text. Returns null
     * when the file is absent or when reading or decrypting fails.
     */
    private static String readFromFile() {
        String clientID = null;
        if (new File(getIdFilePath()).exists()) {
            byte[] bytes = new byte[1024];
            FileInputStream fis = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                fis = new FileInputStream(getIdFilePath());
                byteArrayOutputStream = new ByteArrayOutputStream();
                int length;
                while ((length = fis.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, length);
                }
                byte[] array = byteArrayOutputStream.toByteArray();
                clientID = new String(CipherUtils.decryptBytes(array), XorStringDecoder._se_v1("").intern());
            } catch (Exception e) {
                GtcLogger.fileLogThrowable(e);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                    GtcLogger.fileLogThrowable(e);
                }

                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                } catch (Exception e) {
                    GtcLogger.fileLogThrowable(e);
                }
            }
        }
        return clientID;
    }

    /**
     * Creates the directory under the shared-storage path when missing. The file name is the
     * package name plus a suffix, so each app on the device has its own file. Returns null when no
     * context is available.
     */
    private static String getIdFilePath() {
        Context context = GtcProvider.context();
        if (context != null) {
            File dir = new File(GtcProvider.getSdcardPath() + XorStringDecoder._se_v1("").intern());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath() + File.separator + context.getPackageName() + XorStringDecoder._se_v1("").intern();
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so clear() in the fetch callback removes every
     * registration.
     */
    public static List<GtcIdCallback> getCallbacks() {
        return callbacks;
    }

}
