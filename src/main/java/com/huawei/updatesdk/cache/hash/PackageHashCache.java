/*
 * Returns a digest of an installed package's APK file and reuses it across calls through two cache
 * layers. The first layer is an in-memory map held by a lazily created singleton. The second is
 * string entries in CacheManager, keyed by prefixed package names. The in-memory entry is used
 * only while both lastUpdateTime and versionCode still match. Otherwise a stamp built from those
 * two fields plus the package name is compared with the persisted one, and the file is hashed
 * again through FileUtils when the stamp differs or no hash is stored.
 */
package com.huawei.updatesdk.cache.hash;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.intern.FileUtils;
import com.huawei.updatesdk.service.storage.CacheManager;

import java.util.HashMap;
import java.util.Map;

public class PackageHashCache {
    private static PackageHashCache instance = null;

    private final Map<String, HashEntry> hashCache = new HashMap<>();

    private PackageHashCache() {
    }

    public static synchronized PackageHashCache getInstance() {
        if (instance == null) {
            instance = new PackageHashCache();
        }
        return instance;
    }

    public String getPackageHash(PackageInfo packageInfo) {
        // Null or empty-source inputs return null without reading or writing either cache.
        if (packageInfo == null || packageInfo.packageName == null || TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            return null;
        }
        HashEntry hashEntry = hashCache.get(packageInfo.packageName);
        if (hashEntry != null && hashEntry.getLastUpdateTime() == packageInfo.lastUpdateTime && hashEntry.getVersionCode() == packageInfo.versionCode) {
            return hashEntry.getHash();
        }
        StringBuilder newVersionStringBuilder = new StringBuilder();
        // The parts are joined with no separator. For example, lastUpdateTime 1700, versionCode 5
        // and package a.b give the stamp "17005a.b".
        newVersionStringBuilder.append(packageInfo.lastUpdateTime).append(packageInfo.versionCode).append(packageInfo.packageName);
        String versionKey = XorStringDecoder.decode("").intern() + packageInfo.packageName;
        String hashKey = XorStringDecoder.decode("").intern() + packageInfo.packageName;
        boolean isNewVersion = !TextUtils.equals(newVersionStringBuilder.toString(), CacheManager.getInstance().getString(versionKey));
        if (isNewVersion) {
            // The new stamp is persisted before hashing, so a stored stamp can be current while
            // the stored hash is still being replaced.
            CacheManager.getInstance().putString(versionKey, newVersionStringBuilder.toString());
        }
        String hash = CacheManager.getInstance().getString(hashKey);
        if (TextUtils.isEmpty(hash) || isNewVersion) {
            // 新版本重新读取文件内容计算hash
            hash = FileUtils.computeFileDigest(packageInfo.applicationInfo.sourceDir, XorStringDecoder.decode("").intern());
            CacheManager.getInstance().putString(hashKey, hash);
        }

        // The memory entry is rebuilt even when the hash came from CacheManager, so the next call
        // with unchanged fields skips CacheManager entirely.
        hashEntry = new HashEntry();
        hashEntry.setHash(hash);
        hashEntry.setLastUpdateTime(packageInfo.lastUpdateTime);
        hashEntry.setVersionCode(packageInfo.versionCode);
        hashCache.put(packageInfo.packageName, hashEntry);
        return hash;
    }
}
