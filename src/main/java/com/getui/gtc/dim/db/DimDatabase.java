package com.getui.gtc.dim.db;

import apkmanager.stringen.v1.H59f695a8;

import com.getui.gtc.base.db.AbstractDb;

public class DimDatabase extends AbstractDb {
    @Override
    public String getDbName() {
        return H59f695a8._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
