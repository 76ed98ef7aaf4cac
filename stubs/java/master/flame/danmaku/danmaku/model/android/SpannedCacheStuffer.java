// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: lays the text out with StaticLayout, so spans (avatars, icons) show, inside the danmaku's
// padding; the background, each line's stroke and the border can be drawn by a subclass.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpannedCacheStuffer() {
        borderPaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = layoutOf(danmaku, paint);
        danmaku.paintWidth = widthOf(layout) + 2f * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2f * danmaku.padding;
    }

    /** Draws an outline for one line of text; this plain stuffer draws none. */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left,
            float top, Paint paint) {
    }

    /** Draws behind the text; this plain stuffer draws nothing. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /** Draws a rectangle round the danmaku in its borderColor, when that isn't 0. */
    public void drawBorder(BaseDanmaku danmaku, Canvas canvas, float left, float top,
            Paint paint) {
        if (danmaku.borderColor != 0) {
            canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight,
                    paint);
        }
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
            TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        StaticLayout layout = layoutOf(danmaku, paint);
        float textLeft = left + danmaku.padding;
        float textTop = top + danmaku.padding;
        strokePaint.setColor(danmaku.textShadowColor);
        strokePaint.setTextSize(paint.getTextSize());
        CharSequence text = layout.getText();
        for (int line = 0; line < layout.getLineCount(); line++) {
            String lineText = text.subSequence(layout.getLineStart(line), layout.getLineEnd(line))
                    .toString();
            drawStroke(danmaku, lineText, canvas, textLeft, textTop + layout.getLineBaseline(line),
                    strokePaint);
        }
        canvas.save();
        canvas.translate(textLeft, textTop);
        layout.draw(canvas);
        canvas.restore();
        borderPaint.setColor(danmaku.borderColor);
        drawBorder(danmaku, canvas, left, top, borderPaint);
    }

    private static StaticLayout layoutOf(BaseDanmaku danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        // One line per paragraph, spans included.
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setIncludePad(false)
                .build();
    }

    private static float widthOf(StaticLayout layout) {
        float width = 0f;
        for (int line = 0; line < layout.getLineCount(); line++) {
            width = Math.max(width, layout.getLineWidth(line));
        }
        return width;
    }
}
