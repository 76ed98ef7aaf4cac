/*
 * Holds one emoji's code, its bitmap and a count, and its identity rests on the code alone, so
 * equals and hashCode agree with each other and ignore the bitmap and the count.
 */
package com.qihoo.video.emoji.model;

import android.graphics.Bitmap;

public class EmojiItem {
    public String code;
    public Bitmap bitmap;
    public int count = 0;

    public EmojiItem(String code) {
        this.code = code;
    }

    /**
     * Wraps the code in the bracket form: code "smile" gives "[:smile]", and a null code gives
     * "[:null]".
     */
    public String toEmojiText() {
        StringBuffer sb = new StringBuffer();
        sb.append("[:").append(code).append("]");
        return sb.toString();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((code == null) ? 0 : code.hashCode());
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
        EmojiItem other = (EmojiItem) obj;
        // Two items whose codes are both null count as equal.
        if (code == null) {
            if (other.code != null)
                return false;
        } else if (!code.equals(other.code))
            return false;
        return true;
    }
}
