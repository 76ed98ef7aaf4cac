/*
 * Opens the database at DaoMaster.SCHEMA_VERSION and, on a fresh file, creates all tables;
 * subclasses must supply onUpgrade.
 */
package com.torlato.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // False is used because onCreate runs only for a new database, where no table exists yet.
        DaoMaster.createAllTables(db, false);
    }
}
