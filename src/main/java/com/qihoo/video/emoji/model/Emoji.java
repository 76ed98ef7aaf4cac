/*
 * Holds one emoji's name, a numeric type and an optional bitmap; equality and hash use only the
 * name, so two emojis with the same name but different types or bitmaps count as equal.
 */
package com.qihoo.video.emoji.model;

import android.graphics.Bitmap;

public class Emoji {
    public String name;
    public int type = 0;
    public Bitmap bitmap;
    public Emoji(String name) {
        super();
        this.name = name;
    }
    public Emoji(String name,int type){
        this.name = name;
        this.type = type;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Emoji other = (Emoji) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    /**
     * Wraps the name in a bracketed marker, e.g. name "smile" gives "[:smile]"; a null name gives
     * "[:null]".
     */
    public String getCode() {
        StringBuffer sb = new StringBuffer();
        sb.append("[:");
        sb.append(name);
        sb.append("]");
        return sb.toString();
    }
}
