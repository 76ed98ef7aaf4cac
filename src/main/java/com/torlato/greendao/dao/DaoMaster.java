/*
 * Ties the five table DAOs to one SQLiteDatabase. Static helpers create or drop all their tables,
 * the constructor registers each DAO class so its config sits in daoConfigMap, and sessions are
 * built from that map.
 */
package com.torlato.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * DatabaseOpenHelper passes this to SQLiteOpenHelper; raising it makes DatabaseUpgradeHelper
     * drop and recreate every table, and all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SubscribeDao.createTable(db, ifNotExists);
        FavorTableDao.createTable(db, ifNotExists);
        PlayrecordTableDao.createTable(db, ifNotExists);
        SearchTableDao.createTable(db, ifNotExists);
        VideoDownloadDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SubscribeDao.dropTable(db, ifExists);
        FavorTableDao.dropTable(db, ifExists);
        PlayrecordTableDao.dropTable(db, ifExists);
        SearchTableDao.dropTable(db, ifExists);
        VideoDownloadDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SubscribeDao.class);
        registerDaoClass(FavorTableDao.class);
        registerDaoClass(PlayrecordTableDao.class);
        registerDaoClass(SearchTableDao.class);
        registerDaoClass(VideoDownloadDao.class);
    }

    private DaoSession session;

    /**
     * One session shared by all callers, made on first use.
     */
    public synchronized DaoSession getSession() {
        // Synchronized so that two threads calling at once still share one session and one
        // identity cache.
        if (session == null) {
            session = newSession();
        }
        return session;
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so repeated loads of the same key in this
        // session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
