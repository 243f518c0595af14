/*
 * Keeps pending task records in memory and mirrors each change to a database table through tasks
 * submitted to ConnectionPool. loadFromDatabase fills the list, dropping rows older than 72 hours
 * or retried too often. addTask applies per-type caps before inserting, updateTask bumps a
 * record's count and time, and the remove methods delete from both the list and the table. The
 * copy-on-write list lets loops iterate while entries are removed, and every lookup is a linear
 * scan by id or type.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.core.util.ConnectionPool;
import com.igexin.push.config.Config;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.database.DbTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskStore implements StoreListener {

    private static final String EMPTY = "";

    /**
     * The list is public, so callers that add to it directly skip both the caps and the database
     * write done in addTask.
     */
    public final List<TaskRecord> tasks = new CopyOnWriteArrayList<>();
    private static volatile TaskStore instance;

    private static final int MAX_TASKS     = 318;
    private static final int MAX_MESSAGES  = 300;

    private TaskStore() {}

    private int countByType(byte type) {
        int count = 0;
        for (TaskRecord t : tasks) {
            if (t.type == type) count++;
        }
        return count;
    }

    public static ContentValues toContentValues(TaskRecord taskRecord) {
        if (taskRecord == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(XorStringDecoder._se_v1("").intern(), taskRecord.id);
        // data is stored as bytes passed through ByteCodec.encode. loadFromDatabase reverses this
        // with ByteCodec.decode before rebuilding the string.
        contentValues.put(XorStringDecoder._se_v1("").intern(), ByteCodec.encode(taskRecord.data.getBytes()));
        contentValues.put(XorStringDecoder._se_v1("").intern(), taskRecord.type);
        contentValues.put(XorStringDecoder._se_v1("").intern(), taskRecord.timestamp);
        contentValues.put(XorStringDecoder._se_v1("").intern(), taskRecord.count);
        return contentValues;
    }

    /**
     * 更新 task，设置最新 timestamp 和 count
     * @param taskId 查询的 taskid
     */
    private boolean updateTask(long taskId, long timestamp) {
        // Returns false without touching the database when the id is not in memory. The submitted
        // update carries values read after the count increment.
        TaskRecord taskRecord = findTask(taskId);
        if (taskRecord != null) {
            taskRecord.timestamp = timestamp;
            taskRecord.count++;
            // 修改数据库
            ConnectionPool.getInstance().submit(new TaskUpdate(this, toContentValues(taskRecord), taskId), true, true);
            return true;
        }
        return false;
    }

    /**
     * Only the first match in list order is removed, so each new type 2 or type 7 record added
     * through addTask replaces the oldest one of its type.
     */
    private void removeFirstOfType(byte type) {
        try {
            TaskRecord found = null;
            for (TaskRecord t : tasks) {
                if (t.type == type) { found = t; break; }
            }
            if (found != null) removeTask(found.id, true);
        } catch (Throwable ignored) {}
    }

    public static TaskStore getInstance() {
        if (instance == null) {
            synchronized (TaskStore.class) {
                if (instance == null) {
                    instance = new TaskStore();
                }
            }
        }
        return instance;
    }

    private List<TaskRecord> getTasks() {
        return tasks;
    }

    public final TaskRecord findTask(long taskId) {
        TaskRecord taskRecord = null;
        for (TaskRecord t : tasks) {
            if (t.id == taskId) { taskRecord = t; break; }
        }
        return taskRecord;
    }

    public final void addTask(TaskRecord t) {
        // 已满时只接受类型 2 和 7
        if (tasks.size() >= MAX_TASKS && t.type != 2 && t.type != 7) return;
        switch (t.type) {
            case 2:
                removeFirstOfType(t.type);
                break;
            case 6:
                // The caps are 10 records of type 6, 300 of type 3, and 3 each of types 5 and 8.
                // Other types face only the overall cap.
                if (countByType((byte) 6) >= 10) return;
                break;
            case 3:
                if (countByType((byte) 3) >= MAX_MESSAGES) return;
                break;
            case 5:
                if (countByType((byte) 5) >= 3) return;
                break;
            case 8:
                if (countByType((byte) 8) >= 3) return;
                break;
            case 7:
                removeFirstOfType(t.type);
                break;
        }
        tasks.add(t);
        ConnectionPool.getInstance().submit(new DbTask(toContentValues(t)) {
            @Override
            public final void execute() {
                this.database.replace(XorStringDecoder._se_v1("").intern(), null, this.values);
            }
        }, false, true);
    }

    public final void removeTask(long taskId, boolean sync) {
        TaskRecord taskRecord = findTask(taskId);
        if (taskRecord != null) {
            tasks.remove(taskRecord);
        }
        // The delete is submitted even when the id is not in memory, so rows rejected in
        // loadFromDatabase are still removed. In that case toContentValues gets null and returns
        // null.
        ConnectionPool.getInstance().submit(new DbTask(toContentValues(taskRecord)) {
            @Override
            public final void execute() {
                this.database.delete(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), new String[]{String.valueOf(taskId)});
            }
        }, sync, !sync);
    }

    /** Removes the records that match, from the list and the database. */
    public final void removeTasksIf(java.util.function.Predicate<TaskRecord> expired) {
        // The copy-on-write list iterates over a snapshot, so the removals made inside this loop
        // do not disturb it.
        for (TaskRecord t : tasks) {
            if (expired.test(t)) {
                removeTask(t.id, false);
            }
        }
    }

    @Override
    public final void saveToDatabase(SQLiteDatabase db) {

    }

    @Override
    public final void loadFromDatabase(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query(XorStringDecoder._se_v1("").intern(), new String[]{XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()}, null, null, null, null, null);
            long now = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the query projection: 0 id, 1 data blob, 2 type, 3
                    // timestamp, 4 count.
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long timestamp = cursor.getLong(3);
                    int count = cursor.getInt(4);
                    // 259200000 ms is 72 hours, and a zero timestamp never expires by age. For
                    // example, with taskRetryLimit 3, any row with a count of 2 or more is
                    // deleted.
                    if ((timestamp != 0 && now - timestamp > 259200000L) || count >= Config.taskRetryLimit - 1) {
                        removeTask(id, true);
                        continue;
                    }
                    TaskRecord taskRecord = new TaskRecord(id, new String(ByteCodec.decode(cursor.getBlob(1))), type, timestamp);
                    taskRecord.count = count;
                    tasks.add(taskRecord);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void onStart() {

    }
}
