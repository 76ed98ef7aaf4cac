/*
 * Maps VideoDownload objects to the VIDEO_DOWNLOAD table for greenDAO. Static methods create and
 * drop the table. bindValues copies an entity's fields into a prepared insert or update statement,
 * and the two readEntity methods copy a cursor row back into a new or an existing object. The
 * shared rule is column position: the Properties ordinal, the statement index minus one, the
 * cursor offset and the constructor argument all follow the same order from _id to IS_CHECKED.
 * After an insert, the generated row id is written back into the entity so later updates and
 * deletes find it.
 */
package com.torlato.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torlato.greendao.ben.VideoDownload;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VideoDownloadDao extends AbstractDao<VideoDownload, Long> {

    /**
     * Must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_DOWNLOAD";

    /**
     * Each ordinal is the column position and each last argument is the column name used when
     * building queries; the flag true marks only Id as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Coverimage = new Property(2, Integer.class, "coverimage", false, "COVERIMAGE");
        public final static Property Xstm = new Property(3, Integer.class, "xstm", false, "XSTM");
        public final static Property Localpath = new Property(4, String.class, "localpath", false, "LOCALPATH");
        public final static Property LoadSize = new Property(5, Long.class, "loadSize", false, "LOAD_SIZE");
        public final static Property VideoSize = new Property(6, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property LoadStatus = new Property(7, String.class, "loadStatus", false, "LOAD_STATUS");
        public final static Property IsVip = new Property(8, String.class, "isVip", false, "IS_VIP");
        public final static Property IsChecked = new Property(9, Boolean.class, "isChecked", false, "IS_CHECKED");
    }

    public VideoDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so it aliases the SQLite row id; AUTOINCREMENT keeps the ids
        // of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "'VIDEO_DOWNLOAD' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'TITLE' TEXT," +
                "'COVERIMAGE' INTEGER," +
                "'XSTM' INTEGER," +
                "'LOCALPATH' TEXT," +
                "'LOAD_SIZE' INTEGER," +
                "'VIDEO_SIZE' TEXT," +
                "'LOAD_STATUS' TEXT," +
                "'IS_VIP' TEXT," +
                "'IS_CHECKED' INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIDEO_DOWNLOAD'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, VideoDownload entity) {
        // Without this, a null field would leave the value bound for the previous entity in place;
        // after clearing, any skipped index is NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Integer coverimage = entity.getCoverimage();
        if (coverimage != null) {
            // Integer values widen to long, and SQLite stores them in the INTEGER column
            // unchanged.
            stmt.bindLong(3, coverimage);
        }

        Integer xstm = entity.getXstm();
        if (xstm != null) {
            stmt.bindLong(4, xstm);
        }

        String localpath = entity.getLocalpath();
        if (localpath != null) {
            stmt.bindString(5, localpath);
        }

        Long loadSize = entity.getLoadSize();
        if (loadSize != null) {
            stmt.bindLong(6, loadSize);
        }

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(7, videoSize);
        }

        String loadStatus = entity.getLoadStatus();
        if (loadStatus != null) {
            stmt.bindString(8, loadStatus);
        }

        String isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindString(9, isVip);
        }

        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            // Boolean is stored as 1 or 0. For example, true binds 1, which readEntity turns back
            // into true through != 0.
            stmt.bindLong(10, isChecked ? 1l : 0l);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of the entity's block is _id; offset lets the entity's columns start anywhere
        // in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public VideoDownload readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes a null field instead
        // of a primitive value from getLong or getInt.
        VideoDownload entity = new VideoDownload( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, VideoDownload entity, int offset) {
        // Overwrites every field of the given object, including id, so a cached instance can be
        // refreshed in place from a row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverimage(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setXstm(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLocalpath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLoadSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVideoSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLoadStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsVip(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsChecked(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(VideoDownload entity, long rowId) {
        // rowId equals _id because of the INTEGER PRIMARY KEY alias, so the entity now holds its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(VideoDownload entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class refresh or update an existing entity in place instead of
        // rejecting it.
        return true;
    }

}
