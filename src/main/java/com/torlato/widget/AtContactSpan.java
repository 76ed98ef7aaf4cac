/*
 * Replaces a span's characters with a fixed label drawn in its own color, shortening the label
 * with "..." until it fits maxWidth. getSize measures and caches the label and its bounds, and
 * draw uses those cached values, so draw relies on getSize having run first.
 */
package com.torlato.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

public class AtContactSpan extends ReplacementSpan {

	private Rect mRect;
	private int mColor;
	private String originalText;
	private String mText;
	private int offsetY;
	private int maxWidth;

	public AtContactSpan(String text, int color, int width) {
		super();
		this.originalText = text;
		mRect = new Rect();
		mColor = color;
		this.maxWidth = width;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		int i = originalText.length();
		// Truncation is computed once and cached in mText. Texts of one character or less are
		// never truncated.
		if (this.mText == null) {
			this.mText = originalText;
			while (true) {
				paint.getTextBounds(this.mText, 0, this.mText.length(), this.mRect);
				// Each pass drops one more character of the original and appends "..."; once i
				// reaches 0 the label is just "..." and the loop stops.
				if (this.mRect.width() > maxWidth && originalText.length() > 1 && i > 0) {
					--i;
					this.mText = this.originalText.substring(0, i).concat("...");
				} else {
					break;
				}
			}
		}

		if (fm != null) {
			// When the label is taller than the line, the extra height is split across the
			// metrics: 5 extra pixels add 3 below and 2 above.
			int mNeed = mRect.height() - (fm.descent - fm.ascent);
			if (mNeed > 0) {
				fm.descent += mNeed - mNeed / 2;
				fm.ascent -= mNeed / 2;
				fm.bottom += mNeed - mNeed / 2;
				fm.top -= mNeed / 2;
			}
		}

		// With descent 7 and ascent -28 this is (14 + 28) / 3 * 2 = 28 in integer math.
		offsetY = (int) (paint.getFontMetrics().descent * 2.0F - paint.getFontMetrics().ascent) / 3 * 2;

		return this.mRect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		canvas.save();

		int padding = 0;
		paint.setColor(mColor);
		// Centers the label box vertically in the line, then moves down by offsetY, since drawText
		// places text by its baseline at y 0.
		canvas.translate(x, ((bottom + top - mRect.height()) / 2) + offsetY - padding);
		canvas.drawText(mText, 0, 0, paint);
		canvas.restore();
	}

}
