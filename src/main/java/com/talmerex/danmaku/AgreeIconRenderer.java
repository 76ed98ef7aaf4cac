package com.talmerex.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * Draws the rounded background bar and the pointer of each danmaku.
 */
class AgreeIconRenderer extends SpannedCacheStuffer {
    final Paint paint = new Paint();

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left,
            float top) {
        // The bar and pointer use the item's background color, which is filled from the border color, at
        // the item's own alpha.
        paint.setColor(danmaku.backgroundColor);
        paint.setAlpha(danmaku.getBackgroundAlpha());
        final int textSize = (int) danmaku.textSize;
        Path path = new Path();
        // Only sizes 15, 20, 32 and 35 draw anything. Any other text size leaves the background
        // undrawn.
        switch (textSize) {
            case 32:
            case 35: {
                // different height for normal size and big size
                int x = 100;
                path.moveTo(left + x - 10 + 2, 20 + top
                        + danmaku.paintHeight / 2 - 2 - 10);
                path.lineTo(left + x + 2, 20 + top + danmaku.paintHeight / 2 - 10 - 10);
                path.lineTo(left + x + 2, 20 + top + danmaku.paintHeight / 2 - 4);
                path.close();
                canvas.drawPath(path, paint);
                canvas.drawRoundRect(new RectF(left + x + 2, 2 + top + 20,
                        left + danmaku.paintWidth, top + danmaku.paintHeight - 2), 10, 10, paint);
				break;
        }
			case 15:
			case 20: {
                // Small sizes use a narrower 6 px pointer at x = 80, with the bar starting at 82.
                int x = 80;
				path.moveTo(left + x - 6 + 2, 25 + top + danmaku.paintHeight / 2 - 5 - 10 - 1);
				path.lineTo(left + x + 2, 25 + top + danmaku.paintHeight / 2 - 10 - 10);
				path.lineTo(left + x + 2, 25 + top + danmaku.paintHeight / 2 - 10 + 10 - 12);
				path.close();
                canvas.drawPath(path, paint);

				canvas.drawRoundRect(new RectF(left + x + 2, 20 + top + 2, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 5), 10, 10, paint);
				break;
			}
		}
    }

    @Override
    public void drawBorder(BaseDanmaku danmaku, Canvas canvas, float left,
            float top, Paint otherPaint) {
        // The stroke is drawn only when borderColor is non-zero, and otherPaint is used as given.
        if (danmaku.borderColor != 0) {
            canvas.drawRoundRect(new RectF(left + 8, 20 + top, left +
                    danmaku.paintWidth - 2, top + danmaku.paintHeight - 2), 10, 10, otherPaint);
                }
    }

    // Sets the padding for the text size, then measures as the parent does.
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint,
            boolean fromWorkerThread) {
        final int textSize = (int) danmaku.textSize;
        // padding must be set before super measures, so the padding goes into the measured size. Other
        // sizes keep whatever padding they already had.
        switch (textSize) {
            case 32:
            case 35: {
                danmaku.padding = 10;
                break;
        }
            case 15:
            case 20: {
                danmaku.padding = 15;
                break;
            }
        }
        super.measure(danmaku, paint, fromWorkerThread);

    }

    /**
     * Left empty, so no text is drawn by this renderer.
     */
    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas,
            float left, float top, Paint paint) {
    }
}
