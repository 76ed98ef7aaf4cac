/*
 * Draws one emoji item's bitmap in place of the text it covers, aligned to the line bottom.
 * EmojiManager creates one span for each matched token and may call setSize with the line height.
 * getDrawable then builds a fresh BitmapDrawable and sets its bounds, and DynamicDrawableSpan
 * calls it to measure and draw.
 */
package com.qihoo.video.emoji;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;

import com.qihoo.video.emoji.model.EmojiItem;

/**
 * 表情span
 */
public class EmojiSpan extends DynamicDrawableSpan
{
	private EmojiItem item;
	private Context context;
	private int size;
	public EmojiSpan(Context pContext, EmojiItem pEmojiItem)
	{
		super(android.text.style.DynamicDrawableSpan.ALIGN_BOTTOM);
		this.context = pContext;
		this.item = pEmojiItem;
	}
	
	public void setSize(int pLineHeight) {
		this.size = pLineHeight;
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public Drawable getDrawable() {
		BitmapDrawable drawable = null;
		// With no context or no bitmap the result is null.
		if (this.context != null  && item.bitmap != null) {
			drawable = new BitmapDrawable(context.getResources(), item.bitmap);
			if (this.size > 0) {
				// Height becomes size and width keeps the aspect ratio with integer division, e.g.
				// 48 x 24 at size 12 gives 24 x 12.
				drawable.setBounds(0, 0, this.size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), this.size);
			} else {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				Log.d("EmojiSpan", "drawable.getIntrinsicWidth() " + drawable.getIntrinsicWidth() + "drawable.getIntrinsicHeight() " + drawable.getIntrinsicHeight() );
			}
		}
		return drawable;
	}
}
