/*
 * Keeps per-app records of shown notification ids, cancels notifications through the system
 * NotificationManager, writes Notification fields by reflection, and maps notification ringtone
 * titles to content URIs. addNotificationId and removeNotificationId maintain the id sets in
 * notificationTags, which cancelGroup and cancelNotification later consume. The reflective fields
 * are resolved once in the static initializer, and each setter does nothing when its field was not
 * found. Ringtone URIs are read from RingtoneManager into a cache on first use by getRingtoneUri.
 */
package com.meizu.cloud.pushsdk.notification.zip;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHelper {
    /**
     * Used only by setRingtone, to serialize its lookup, cancel and clear sequence.
     */
    private static final Object lock = new Object();
    /**
     * Maps an app name to its shown notification ids, stored as decimal strings. The outer map is
     * concurrent, and each inner set is a HashSet created on the first add.
     */
    private static final Map<String, Set<String>> notificationTags = new ConcurrentHashMap<String, Set<String>>();
    /**
     * Lowercased ringtone title to URI; stays null until loadRingtones creates it.
     */
    private static Map<String, Uri> ringtoneUris;
    private static Field extraField;
    private static Field flagField;
    private static Field contentIntentField;

    static {
        // Fields are resolved reflectively by name
        try {
            // If one lookup throws, the lookups after it are skipped and those fields stay null,
            // which turns the matching setters into no-ops.
            extraField = Notification.class.getDeclaredField(XorStringDecoder._se_v1("").intern());
            Class<?> cls = Class.forName(XorStringDecoder._se_v1("").intern());
            // flagField belongs to a separate class loaded by name and is applied to the object
            // held in extraField.
            flagField = cls.getDeclaredField(XorStringDecoder._se_v1("").intern());
            flagField.setAccessible(true);
            contentIntentField = Notification.class.getDeclaredField(XorStringDecoder._se_v1("").intern());
            contentIntentField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setContentIntent(Notification notification, PendingIntent pendingIntent) {
        if (contentIntentField != null) {
            try {
                // Writes the pending intent straight into the resolved field; nothing happens when
                // resolution failed.
                contentIntentField.set(notification, pendingIntent);
            } catch (IllegalAccessException e) {
                DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    public static void setExtraFlag(Notification notification, boolean value) {
        if (extraField != null && flagField != null) {
            try {
                // Reads the object held by extraField on this notification, then stores 1 for true
                // or 0 for false in that object's flagField.
                Object extraValue = extraField.get(notification);
                flagField.set(extraValue, value ? 1 : 0);
            } catch (IllegalAccessException e) {
                DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    public static void cancelAll(Context context) {
        // The service name comes from _se_v1; a null manager makes the call a no-op.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public static void cancelGroup(Context context, String packageName) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        if (notificationManager != null) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // Each recorded id string is parsed back to an int and cancelled. The set is then
            // emptied but stays in the map for later adds. A package with no record cancels
            // nothing.
            Set<String> ids = notificationTags.get(packageName);
            if (ids != null) {
                for (String id : ids) {
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + id + XorStringDecoder._se_v1("").intern());
                    notificationManager.cancel(Integer.parseInt(id));
                }
                ids.clear();
            }
        }
    }

    public static void cancelNotification(Context context, String appName, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        if (notificationManager != null) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + id);
            // Cancels the id even if it was never recorded, then drops it from appName's set when
            // that set exists.
            notificationManager.cancel(id);
            Set<String> ids = notificationTags.get(appName);
            if (ids != null) {
                ids.remove(String.valueOf(id));
            }
        }
    }

    /**
     * Runs under lock. An empty ringtoneName returns false without any lookup. Otherwise the id
     * that PushPackageUtils keeps for this package and ringtoneName is cancelled, and the result
     * of clearing that stored id is returned.
     */
    public static boolean setRingtone(Context context, String clientPackageName, String ringtoneName) {
        synchronized (lock) {
            if (TextUtils.isEmpty(ringtoneName)) {
                return false;
            } else {
                int masterRingtoneId = com.meizu.cloud.pushsdk.util.PushPackageUtils.getNotificationId(context, clientPackageName, ringtoneName);
                DebugLogger.e(XorStringDecoder._se_v1("").intern()
                        , XorStringDecoder._se_v1("").intern() + ringtoneName + XorStringDecoder._se_v1("").intern() + masterRingtoneId);
                cancelNotification(context, clientPackageName, masterRingtoneId);
                return com.meizu.cloud.pushsdk.util.PushPackageUtils.clearNotificationId(context, clientPackageName, ringtoneName);
            }
        }
    }

    public static Uri getRingtoneUri(Context context, String ringtoneName) {
        if (context == null || TextUtils.isEmpty(ringtoneName)) {
            // Returns null when no default notification ringtone is configured, before the cache
            // is touched.
            return null;
        } else if (RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION) == null) {
            //mean the ringtone not set
            return null;
        } else {
            // If loading found no cursor, the cache stays null and the next call tries again; an
            // empty cache also yields null.
            if (ringtoneUris == null) {
                loadRingtones(context);
            }
            if (ringtoneUris != null && ringtoneUris.size() != 0) {
                // Keys are lowercased at load time, so the lookup ignores case: "Chime" and
                // "chime" find the same entry.
                return ringtoneUris.get(ringtoneName.toLowerCase());
            }
            return null;
        }
    }

    /**
     * Class-level synchronization together with the null check below means concurrent first calls
     * build the cache only once.
     */
    private static synchronized void loadRingtones(Context context) {
        if (ringtoneUris != null) {
            return;
        }
        Cursor cursor = null;
        try {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            cursor = manager.getCursor();
            if (cursor != null) {
                // The cache is assigned before rows are read. If reading throws midway, the rows
                // already added remain and later calls use them without reloading.
                ringtoneUris = new HashMap<String, Uri>(cursor.getCount());
                boolean ok = cursor.moveToFirst();
                while (ok) {
                    String name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    Uri uri = ContentUris.withAppendedId(Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)), cursor.getLong(RingtoneManager.ID_COLUMN_INDEX));
                    // Rows with an empty title are skipped, since they could never be looked up by
                    // name.
                    if (!TextUtils.isEmpty(name) && uri != null) {
                        ringtoneUris.put(name.toLowerCase(), uri);
                    }
                    ok = cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Records notificationId under appName, creating the set on the first id. Adding the same id
     * twice stores it once.
     */
    public static void addNotificationId(Context context, String appName, int notificationId) {
        Set<String> ids = notificationTags.get(appName);
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + notificationId);
        if (ids == null) {
            ids = new HashSet<String>();
            ids.add(String.valueOf(notificationId));
            notificationTags.put(appName, ids);
        } else {
            ids.add(String.valueOf(notificationId));
        }
    }

    /**
     * Does nothing when appName has no recorded set, and never cancels the notification itself.
     */
    public static void removeNotificationId(Context context, String appName, int notificationId) {
        Set<String> ids = notificationTags.get(appName);
        if (ids != null) {
            ids.remove(String.valueOf(notificationId));
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + notificationId);
        }
    }
}
