/*
 * Supplies AbstractTable with only a create statement and a table name, and adds no cached state
 * or record methods.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.db.AbstractTable;

public class StatusTable extends AbstractTable {

    @Override
    public String createSql() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return XorStringDecoder._se_v1("").intern();
    }
}
