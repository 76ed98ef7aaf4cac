package com.torlato.movie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlato.application.XKApplication;
import com.torlato.movie.model.Subscribe;

/** The live reminders, one row a live. */
public class SubscribeDatabase extends SQLiteOpenHelper {
    private static SubscribeDatabase instance;

    private SubscribeDatabase() {
        super(XKApplication.getAppContext(), "vr_subscribe.db", null, 1);
    }

    public static synchronized SubscribeDatabase getInstance() {
        if (instance == null) {
            instance = new SubscribeDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE subscribe (_id INTEGER PRIMARY KEY AUTOINCREMENT, live_id TEXT UNIQUE, title TEXT, date_time INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Subscribe findByLiveId(String liveId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT _id, live_id, title, date_time, status FROM subscribe WHERE live_id = ?", new String[]{liveId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Subscribe s = new Subscribe();
            s.setId(c.getLong(0));
            s.setLiveId(c.getString(1));
            s.setTitle(c.getString(2));
            s.setDateTime(c.getLong(3));
            s.setStatus(c.getInt(4));
            return s;
        } finally {
            c.close();
        }
    }

    public boolean insert(Subscribe subscribe) {
        long id = getWritableDatabase().insertWithOnConflict("subscribe", null, values(subscribe), SQLiteDatabase.CONFLICT_REPLACE);
        subscribe.setId(id);
        return id != -1;
    }

    public void update(Subscribe subscribe) {
        getWritableDatabase().update("subscribe", values(subscribe), "live_id = ?", new String[]{subscribe.getLiveId()});
    }

    public void delete(String liveId) {
        getWritableDatabase().delete("subscribe", "live_id = ?", new String[]{liveId});
    }

    private static ContentValues values(Subscribe s) {
        ContentValues v = new ContentValues();
        v.put("live_id", s.getLiveId());
        v.put("title", s.getTitle());
        v.put("date_time", s.getDateTime());
        v.put("status", s.getStatus());
        return v;
    }
}
