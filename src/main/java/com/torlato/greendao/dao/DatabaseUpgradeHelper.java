/*
 * Handles any version change by dropping every table and recreating it, so no rows survive an
 * upgrade.
 */
package com.torlato.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 数据库版本升级
 */
public class DatabaseUpgradeHelper extends DatabaseOpenHelper {
    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // IF EXISTS keeps the drop from failing when a table is missing from the old schema.
        DaoMaster.dropAllTables(db, true);
        // Recreates the tables with the current definitions.
        onCreate(db);
    }
}
