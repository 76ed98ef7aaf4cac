/*
 * Text span that draws an Emoji's bitmap inline and builds a new BitmapDrawable on each
 * getDrawable call. setEmojiDrawableSize sets a target height used from the next call; the default
 * of zero keeps the bitmap's own size.
 */
package com.qihoo.video.emoji;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;

import com.qihoo.video.emoji.model.Emoji;

public class EmojiDrawableSpan extends DynamicDrawableSpan {
    private Context mContext;
    private Emoji emoji;
    private int textSize;

    public EmojiDrawableSpan( Context context, Emoji emoji ){
        super();
        this.mContext = context;
        this.emoji = emoji;
    }

    public void setEmojiDrawableSize(int size) {
    	textSize = size;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = null;
        // Returns null when there is no context or no bitmap. The emoji itself must not be null,
        // or this line throws.
        if (mContext == null || emoji.bitmap == null) {
            return drawable;
        }

        drawable = new BitmapDrawable(mContext.getResources(), emoji.bitmap);
        if(textSize > 0) {
        	// Keeps the aspect ratio, e.g. a 64x48 bitmap at textSize 24 gives 64*24/48 = 32 wide.
        	// Integer division truncates the width.
        	int width = drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight();
        	drawable.setBounds( 0, 0, width, textSize );
        } else {
            drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
            
            Log.d("meng", "drawable.getIntrinsicWidth() " + drawable.getIntrinsicWidth() + "drawable.getIntrinsicHeight() " + drawable.getIntrinsicHeight());
        }

        return drawable;
    }

}
