package com.torlato.movie.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.gson.PlayHistoryModel;
import com.torlato.movie.model.gson.Result;
import com.torlato.movie.tools.http.HttpCall;
import com.torlato.movie.tools.http.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/** The play history kept on the device while no one is signed in, newest first; handed to the server on sign-in. */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String[] COLUMNS = {"_id", "mid", "type", "mname", "cover", "livestatus", "onlinepeople", "paytype", "playcount", "lasttime"};
    private static DatabaseManager instance;
    private final Context context;

    private DatabaseManager(Context context) {
        super(context, "vr_history.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid TEXT, type TEXT, mname TEXT, cover TEXT, livestatus TEXT, "
                + "onlinepeople TEXT, paytype TEXT, playcount TEXT, lasttime TEXT, UNIQUE (mid, type) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveHistory(PlayHistoryModel m) {
        ContentValues v = new ContentValues();
        v.put("mid", m.getMid());
        v.put("type", m.getType());
        v.put("mname", m.getMname());
        v.put("cover", m.getCover());
        v.put("livestatus", m.getLivestatus());
        v.put("onlinepeople", m.getOnlinepeople());
        v.put("paytype", m.getPaytype());
        v.put("playcount", m.getPlaycount());
        v.put("lasttime", m.getLasttime());
        getWritableDatabase().insert("history", null, v);
    }

    public int getHistoryCount() {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM history", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public List<PlayHistoryModel> getHistoryList() {
        List<PlayHistoryModel> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("history", COLUMNS, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                PlayHistoryModel m = new PlayHistoryModel();
                m.setMid(c.getString(1));
                m.setType(c.getString(2));
                m.setMname(c.getString(3));
                m.setCover(c.getString(4));
                m.setLivestatus(c.getString(5));
                m.setOnlinepeople(c.getString(6));
                m.setPaytype(c.getString(7));
                m.setPlaycount(c.getString(8));
                m.setLasttime(c.getString(9));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void clearHistory() {
        getWritableDatabase().delete("history", null, null);
    }

    /** Hands the local history to the signed-in user's server history, and drops it here once the server has it. */
    public void sync() {
        if (getHistoryCount() > 0) {
            LoginManager.getInstance(context).syncPlayHistory(new ResultCallback<Result>() {
                @Override
                public void onResponse(HttpCall call, Result result) {
                    if (result != null && result.getStatus() == 200) {
                        clearHistory();
                    }
                }
            });
        }
    }
}
