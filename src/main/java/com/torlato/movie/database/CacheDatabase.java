package com.torlato.movie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlato.application.XKApplication;
import com.torlato.movie.model.VideoCacheInfo;

import java.util.ArrayList;
import java.util.List;

/** The films kept for offline watching, done or not. */
public class CacheDatabase extends SQLiteOpenHelper {
    private static CacheDatabase instance;

    private CacheDatabase() {
        super(XKApplication.getAppContext(), "vr_cache.db", null, 1);
    }

    public static synchronized CacheDatabase getInstance() {
        if (instance == null) {
            instance = new CacheDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE video (vid TEXT PRIMARY KEY, title TEXT, picture TEXT, url TEXT, length INTEGER, current INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(VideoCacheInfo info) {
        ContentValues v = new ContentValues();
        v.put("vid", info.getVid());
        v.put("title", info.getTitle());
        v.put("picture", info.getPicture());
        v.put("url", info.getUrl());
        v.put("length", info.getLength());
        v.put("current", info.getCurrent());
        v.put("status", info.getStatus());
        getWritableDatabase().insertWithOnConflict("video", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String vid) {
        getWritableDatabase().delete("video", "vid = ?", new String[]{vid});
    }

    /** The done films, or those not done yet. */
    public List<VideoCacheInfo> getVideos(boolean done) {
        return query((done ? "status = " : "status <> ") + VideoCacheInfo.DONE, null);
    }

    public VideoCacheInfo getVideoCacheInfo(String vid) {
        List<VideoCacheInfo> list = query("vid = ?", new String[]{vid});
        return list.isEmpty() ? null : list.get(0);
    }

    public VideoCacheInfo findByUrl(String url) {
        List<VideoCacheInfo> list = query("url = ?", new String[]{url});
        return list.isEmpty() ? null : list.get(0);
    }

    private List<VideoCacheInfo> query(String where, String[] args) {
        List<VideoCacheInfo> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("video", new String[]{"vid", "title", "picture", "url", "length", "current", "status"}, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(new VideoCacheInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5), c.getInt(6)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
