/*
 * Database task that writes a record's values back to its table row, matching the row by taskId
 * through a where argument holding the id as a decimal string.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.database.DbTask;

public final class TaskUpdate extends DbTask {

    public final TaskStore store;
    public final long taskId;

    public TaskUpdate(TaskStore store, ContentValues contentValues, long taskId) {
        super(contentValues);

        this.store = store;
        this.taskId = taskId;
    }

    @Override
    public final void execute() {
        this.database.update(XorStringDecoder._se_v1("").intern(), this.values, XorStringDecoder._se_v1("").intern(), new String[]{String.valueOf(taskId)});
    }

}
