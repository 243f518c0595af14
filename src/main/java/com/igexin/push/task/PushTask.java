package com.igexin.push.task;

import com.igexin.push.database.DbTask;

/** A settings write: a DbTask with no prepared values (the pool hands it the database). */
public abstract class PushTask extends DbTask {
    public PushTask() {
        super(null);
    }
}
