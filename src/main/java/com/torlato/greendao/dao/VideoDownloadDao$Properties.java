package com.torlato.greendao.dao;

import de.greenrobot.dao.Property;

/**
 * Ordinals 0 to 9 and the column names must match the table layout; the id property alone is
 * marked as primary key, on _id.
 */
public class VideoDownloadDao$Properties {
    public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
    public final static Property titleProperty = new Property(1, String.class, "title", false, "TITLE");
    public final static Property coverimageProperty = new Property(2, Integer.class, "coverimage", false, "COVERIMAGE");
    public final static Property xstmProperty = new Property(3, Integer.class, "xstm", false, "XSTM");
    public final static Property localpathProperty = new Property(4, String.class, "localpath", false, "LOCALPATH");
    public final static Property loadSizeProperty = new Property(5, Long.class, "loadSize", false, "LOAD_SIZE");
    public final static Property videoSizeProperty = new Property(6, String.class, "videoSize", false, "VIDEO_SIZE");
    public final static Property loadStatusProperty = new Property(7, String.class, "loadStatus", false, "LOAD_STATUS");
    public final static Property isVipProperty = new Property(8, String.class, "isVip", false, "IS_VIP");
    public final static Property isCheckedProperty = new Property(9, Boolean.class, "isChecked", false, "IS_CHECKED");
}
