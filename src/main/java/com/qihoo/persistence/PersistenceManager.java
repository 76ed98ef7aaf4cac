package com.qihoo.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the entity database and keeps one instance of each registered BaseDao subclass; init may
 * be called again to register more DAOs.
 */
public class PersistenceManager {

    private static final String DATABASE_NAME = "persistence.db";

    private static SQLiteDatabase database;

    private static final Map<Class<?>, BaseDao<?>> daos = new HashMap<Class<?>, BaseDao<?>>();

    public static synchronized void init(Context context, Class<?>... daoClasses) {
        if (database == null) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        for (Class<?> daoClass : daoClasses) {
            if (!daos.containsKey(daoClass)) {
                try {
                    BaseDao<?> dao = (BaseDao<?>) daoClass.newInstance();
                    dao.attach(database);
                    daos.put(daoClass, dao);
                } catch (InstantiationException e) {
                    throw new IllegalArgumentException(daoClass.getName(), e);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(daoClass.getName(), e);
                }
            }
        }
    }

    /**
     * Null when the class was not registered through init.
     */
    public static synchronized <T> T getDao(Class<T> daoClass) {
        return daoClass.cast(daos.get(daoClass));
    }
}
