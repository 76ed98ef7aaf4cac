package com.torlato.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torlato.greendao.ben.FavorTable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps FavorTable to the FAVOR_TABLE table, keyed by the Long id in column _id.
 */
public class FavorTableDao extends AbstractDao<FavorTable, Long> {

    public static final String TABLENAME = "FAVOR_TABLE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Acts = new Property(5, String.class, "acts", false, "ACTS");
        public final static Property IsChecked = new Property(6, Boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property IsVip = new Property(7, Boolean.class, "isVip", false, "IS_VIP");
        public final static Property MovieType = new Property(8, String.class, "movieType", false, "MOVIE_TYPE");
        public final static Property CreateTime = new Property(9, String.class, "createTime", false, "CREATE_TIME");
    }

    public FavorTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'FAVOR_TABLE' (" +
                "'_id' INTEGER PRIMARY KEY ,"+
                "'UID' TEXT," +
                "'TITLE' TEXT," +
                "'PIC_URL' TEXT," +
                "'STATUS' TEXT," +
                "'ACTS' TEXT," +
                "'IS_CHECKED' INTEGER," +
                "'IS_VIP' INTEGER," +
                "'MOVIE_TYPE' TEXT," +
                "'CREATE_TIME' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVOR_TABLE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FavorTable entity) {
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
        String movieType = entity.getMovieType();
        if (movieType != null) {
            stmt.bindString(9, movieType);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(10, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavorTable readEntity(Cursor cursor, int offset) {
        return new FavorTable( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0,
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0,
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)
        );
    }

    @Override
    public void readEntity(Cursor cursor, FavorTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActs(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsChecked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsVip(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setMovieType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(FavorTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavorTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
