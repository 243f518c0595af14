/*
 * Gives AbstractDb a fixed schema version of 1 and the database name, and adds nothing else of its
 * own.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.db.AbstractDb;

public class CacheDatabase extends AbstractDb {


    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getDbName() {
        return XorStringDecoder._se_v1("").intern();
    }
}
