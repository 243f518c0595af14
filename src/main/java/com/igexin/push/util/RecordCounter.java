/*
 * Returns the row count of one table in the core database. It gives 0 when the query returns no
 * cursor or anything throws, logs the failure, and closes the cursor on both the success and the
 * failure path.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushCore;

public final class RecordCounter {
    private static final String EMPTY_STRING = "";

    public static int countRecords() {
        Cursor query = null;
        int count;
        try {
            // The call is inside the try, so a failure while getting the PushCore instance or its
            // database also ends in the 0 return.
            query = PushCore.Holder.getInstance().database.query(XorStringDecoder.decode("").intern(), null, null, null);
            if (query == null) {
                return 0;
            }
            count = query.getCount();
        } catch (Throwable th) {
            try {
                DebugLog.log(XorStringDecoder.decode("").intern());
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            return 0;
        }
        query.close();
        return count;
    }
}
