/*
 * Subclasses name the database and its version and register tables; the open helper is built
 * lazily on first use, and when the database file is first created it runs each table's create SQL
 * in the order the tables were added.
 */
package com.getui.gtc.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.List;

/** A SQLite database made of the tables added to it; each table creates itself with its own SQL. */
public abstract class AbstractDb {
    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    public final <T extends AbstractTable> T addTable(T table) {
        // Sets the back-reference that the table's database accessors go through.
        table.db = this;
        tables.add(table);
        return table;
    }

    public final synchronized SQLiteOpenHelper getHelper() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(GtcProvider.context(), getDbName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    // Only tables added before the file is first created get created here; the
                    // upgrade hook does nothing.
                    for (AbstractTable table : tables) {
                        try {
                            database.execSQL(table.createSql());
                        } catch (Exception ignored) {
                            // a table whose SQL SQLite refuses stays absent
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            };
        }
        return helper;
    }
}
