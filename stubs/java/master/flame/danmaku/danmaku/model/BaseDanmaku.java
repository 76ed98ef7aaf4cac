// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: one danmaku, with the fields this app's build of the library has (id, mLocation, isOwn,
// isLive, info, image). A danmaku is measured through the displayer and places itself in layout.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

public abstract class BaseDanmaku {

    public String id;
    /** Where the app placed it: "left", "right", "top", "bottom" or "middle". */
    public String mLocation;
    /** When it appears, in danmaku time (ms). */
    public long time;
    public Duration duration;
    public DanmakuTimer mTimer;
    public CharSequence text;
    /** The app's own record behind this danmaku. */
    public Object info;
    /** The sender's avatar, once loaded. */
    public Bitmap image;
    public int priority;
    public float textSize = -1f;
    public int textColor;
    public int textShadowColor;
    public int backgroundColor;
    public int borderColor;
    public int padding;
    /** Measured size; -1 until measured. */
    public float paintWidth = -1f;
    public float paintHeight = -1f;
    /** Sent by this user. */
    public boolean isOwn;
    public boolean isLive;

    private int alpha = AlphaValue.MAX;
    private int backgroundAlpha = AlphaValue.MAX;
    private boolean visible;

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    /** The alpha of the background the app's renderer draws behind the text. */
    public void setBackgroundAlpha(int alpha) {
        this.backgroundAlpha = alpha;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setTimer(DanmakuTimer timer) {
        this.mTimer = timer;
    }

    public boolean isShown() {
        return visible;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean isMeasured() {
        return paintWidth >= 0f && paintHeight >= 0f;
    }

    public void measure(IDisplayer displayer, boolean fromWorkerThread) {
        displayer.measure(this, fromWorkerThread);
    }

    /**
     * Places the danmaku for the timer's time and sets whether it is shown. x and y are where a
     * danmaku that isn't shown yet may go; one already shown keeps its place.
     */
    public abstract void layout(IDisplayer displayer, float x, float y);

    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

    public abstract int getType();
}
