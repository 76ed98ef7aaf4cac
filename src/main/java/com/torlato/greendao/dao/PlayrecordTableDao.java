package com.torlato.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torlato.greendao.ben.PlayrecordTable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps PlayrecordTable to the PLAYRECORD_TABLE table, keyed by the Long id in column _id.
 */
public class PlayrecordTableDao extends AbstractDao<PlayrecordTable, Long> {

    public static final String TABLENAME = "PLAYRECORD_TABLE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Acts = new Property(5, String.class, "acts", false, "ACTS");
        public final static Property IsChecked = new Property(6, Boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property IsVip = new Property(7, Boolean.class, "isVip", false, "IS_VIP");
        public final static Property Platform = new Property(8, String.class, "platform", false, "PLATFORM");
        public final static Property WatchTime = new Property(9, Integer.class, "watchTime", false, "WATCH_TIME");
        public final static Property TotalTime = new Property(10, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property UpdateTime = new Property(11, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public PlayrecordTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PLAYRECORD_TABLE' (" +
                "'_id' INTEGER PRIMARY KEY ,"+
                "'UID' TEXT," +
                "'TITLE' TEXT," +
                "'PIC_URL' TEXT," +
                "'STATUS' TEXT," +
                "'ACTS' TEXT," +
                "'IS_CHECKED' INTEGER," +
                "'IS_VIP' INTEGER," +
                "'PLATFORM' TEXT," +
                "'WATCH_TIME' INTEGER," +
                "'TOTAL_TIME' INTEGER," +
                "'UPDATE_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAYRECORD_TABLE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayrecordTable entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
        String acts = entity.getActs();
        if (acts != null) {
            stmt.bindString(6, acts);
        }
        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindLong(7, isChecked ? 1l : 0l);
        }
        Boolean isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindLong(8, isVip ? 1l : 0l);
        }
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(9, platform);
        }
        Integer watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(10, watchTime);
        }
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(11, totalTime);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayrecordTable readEntity(Cursor cursor, int offset) {
        return new PlayrecordTable( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0,
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0,
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11)
        );
    }

    @Override
    public void readEntity(Cursor cursor, PlayrecordTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActs(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsChecked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsVip(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPlatform(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWatchTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTotalTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(PlayrecordTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayrecordTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
