package com.getui.gtc.db;

import apkmanager.stringen.v1.H59f695a8;

import com.getui.gtc.base.db.AbstractTable;

public class StatusTable extends AbstractTable {

    @Override
    public String createSql() {
        return H59f695a8._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H59f695a8._se_v1("").intern();
    }
}
