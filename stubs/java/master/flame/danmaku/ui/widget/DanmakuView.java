// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: a plain View that
// keeps its danmakus, runs a danmaku clock from start(), and on each frame draws, with the
// context's renderer, those whose time has come, each moving along its own line or column.
// Touching a danmaku on screen reports it to the click listener. The names pausePlayback,
// resumePlayback, isRunning, clear(boolean), destroy and showAnimation come from this app's build
// of the library.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private static final float DEFAULT_TEXT_SIZE_SP = 18f;
    private static final int TYPE_TOP_TO_BOTTOM = 3;
    private static final int TYPE_BOTTOM_TO_TOP = 4;

    private final Object lock = new Object();
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IDisplayer displayer = new IDisplayer() {
        @Override
        public int getWidth() {
            return DanmakuView.this.getWidth();
        }

        @Override
        public int getHeight() {
            return DanmakuView.this.getHeight();
        }

        @Override
        public void measure(BaseDanmaku danmaku, boolean fromWorkerThread) {
            setUpPaint(danmaku);
            config.cacheStuffer.measure(danmaku, textPaint, fromWorkerThread);
        }
    };

    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;

    private volatile boolean prepared;
    private volatile boolean started;
    private volatile boolean paused;
    private volatile boolean danmakuVisible = true;
    private boolean fpsShown;
    private boolean drawingCacheEnabled;
    private boolean animationShown;
    /** Danmaku time at startUptime, and the whole danmaku time while paused or stopped. */
    private long baseTime;
    private long startUptime;
    private int nextLine;
    private int nextColumn;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Takes the parser's danmakus with the given settings, then tells the callback, on the main
     * thread, that the view is prepared.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context == null ? DanmakuContext.create() : context;
        if (parser != null) {
            parser.setConfig(config);
            parser.setTimer(timer);
            IDanmakus parsed = parser.getDanmakus();
            if (parsed != null) {
                for (BaseDanmaku item : parsed.getCollection()) {
                    addDanmaku(item);
                }
            }
        }
        prepared = true;
        mainHandler.post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public void showFPS(boolean show) {
        this.fpsShown = show;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        this.drawingCacheEnabled = enable;
    }

    /** This app's highlight of a clicked danmaku; here it only redraws. */
    public void showAnimation(boolean show) {
        this.animationShown = show;
        postInvalidate();
    }

    /** Starts the danmaku clock at 0. */
    public void start() {
        baseTime = 0L;
        startUptime = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        postInvalidate();
    }

    public void stop() {
        baseTime = getCurrentTime();
        started = false;
        paused = false;
        postInvalidate();
    }

    public void pause() {
        if (started && !paused) {
            baseTime = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            startUptime = SystemClock.uptimeMillis();
            paused = false;
            postInvalidate();
        }
    }

    public void pausePlayback() {
        pause();
    }

    public void resumePlayback() {
        resume();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRunning() {
        return prepared && started;
    }

    /** Moves the danmaku clock to the given time (ms); the danmakus due then are shown anew. */
    public void seekTo(Long ms) {
        baseTime = ms == null ? 0L : ms;
        startUptime = SystemClock.uptimeMillis();
        List<BaseDanmaku> leaving = new ArrayList<>();
        synchronized (lock) {
            for (BaseDanmaku item : danmakus) {
                if (item.isShown()) {
                    item.setVisibility(false);
                    leaving.add(item);
                }
            }
        }
        releaseAll(leaving);
        postInvalidate();
    }

    /** The danmaku time now, in ms. */
    public long getCurrentTime() {
        if (!started || paused) {
            return baseTime;
        }
        return baseTime + (SystemClock.uptimeMillis() - startUptime);
    }

    public void show() {
        danmakuVisible = true;
        postInvalidate();
    }

    public void hide() {
        danmakuVisible = false;
        postInvalidate();
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        if (item.mTimer == null) {
            item.setTimer(timer);
        }
        synchronized (lock) {
            danmakus.add(item);
        }
        postInvalidate();
    }

    /** The danmaku changed (its text or image): it is measured again before it is next drawn. */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null) {
            item.paintWidth = -1f;
            item.paintHeight = -1f;
        }
        postInvalidate();
    }

    /** Drops every danmaku, or, when isClearDanmakusOnScreen is false, all but those on screen. */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        List<BaseDanmaku> removed = new ArrayList<>();
        synchronized (lock) {
            for (Iterator<BaseDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (isClearDanmakusOnScreen || !item.isShown()) {
                    it.remove();
                    if (item.isShown()) {
                        item.setVisibility(false);
                        removed.add(item);
                    }
                }
            }
        }
        releaseAll(removed);
        postInvalidate();
    }

    /** Takes away the danmakus now on screen. */
    public void clear() {
        List<BaseDanmaku> removed = new ArrayList<>();
        synchronized (lock) {
            for (Iterator<BaseDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (item.isShown()) {
                    it.remove();
                    item.setVisibility(false);
                    removed.add(item);
                }
            }
        }
        releaseAll(removed);
        postInvalidate();
    }

    /** Takes away every danmaku when all is true, else those on screen. */
    public void clear(boolean all) {
        if (all) {
            removeAllDanmakus(true);
        } else {
            clear();
        }
    }

    /** Stops and drops every danmaku. */
    public void release() {
        stop();
        prepared = false;
        removeAllDanmakus(true);
    }

    public void destroy() {
        release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || !danmakuVisible) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        List<BaseDanmaku> snapshot;
        synchronized (lock) {
            snapshot = new ArrayList<>(danmakus);
        }
        for (BaseDanmaku item : snapshot) {
            boolean wasShown = item.isShown();
            if (!wasShown && !isDue(item, now)) {
                continue;
            }
            if (!item.isMeasured()) {
                item.measure(displayer, false);
            }
            float laneX = 0f;
            float laneY = 0f;
            if (!wasShown) {
                if (isVertical(item)) {
                    laneX = nextLane(true, item) * item.paintWidth;
                } else {
                    laneY = nextLane(false, item) * item.paintHeight;
                }
            }
            item.layout(displayer, laneX, laneY);
            if (item.isShown()) {
                if (!wasShown) {
                    if (config.cacheStufferProxy != null) {
                        config.cacheStufferProxy.prepareDrawing(item, false);
                    }
                    if (callback != null) {
                        callback.danmakuShown(item);
                    }
                }
                setUpPaint(item);
                config.cacheStuffer.drawDanmaku(item, canvas, item.getLeft(), item.getTop(),
                        textPaint);
            } else if (wasShown && config.cacheStufferProxy != null) {
                config.cacheStufferProxy.releaseResource(item);
            }
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    /** A touch that starts on a danmaku is taken, and lifting it there reports a click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        Danmakus hits = danmakusAt(event.getX(), event.getY());
        if (hits.size() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            BaseDanmaku latest = null;
            for (BaseDanmaku item : hits.getCollection()) {
                if (latest == null || item.time >= latest.time) {
                    latest = item;
                }
            }
            clickListener.onDanmakuClick(hits);
            clickListener.onDanmakuClick(latest);
        }
        return true;
    }

    private Danmakus danmakusAt(float x, float y) {
        Danmakus hits = new Danmakus();
        synchronized (lock) {
            for (BaseDanmaku item : danmakus) {
                if (item.isShown() && x >= item.getLeft() && x <= item.getRight()
                        && y >= item.getTop() && y <= item.getBottom()) {
                    hits.addItem(item);
                }
            }
        }
        return hits;
    }

    private static boolean isDue(BaseDanmaku item, long now) {
        return item.duration != null && now >= item.time && now <= item.time + item.duration.value;
    }

    private static boolean isVertical(BaseDanmaku item) {
        int type = item.getType();
        return type == TYPE_TOP_TO_BOTTOM || type == TYPE_BOTTOM_TO_TOP;
    }

    /** The next line (or column) in turn, among those that fit and the context allows. */
    private int nextLane(boolean vertical, BaseDanmaku item) {
        float space = vertical ? getWidth() : getHeight();
        float size = vertical ? item.paintWidth : item.paintHeight;
        int lanes = size > 0f ? Math.max(1, (int) (space / size)) : 1;
        if (config.maximumLines != null) {
            Integer most = config.maximumLines.get(item.getType());
            if (most != null && most > 0) {
                lanes = Math.min(lanes, most);
            }
        }
        return vertical ? nextColumn++ % lanes : nextLine++ % lanes;
    }

    private void setUpPaint(BaseDanmaku item) {
        float size = item.textSize > 0f ? item.textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                        getResources().getDisplayMetrics());
        textPaint.setTextSize(size * config.scaleTextSize);
        textPaint.setColor(item.textColor);
        textPaint.setAlpha(item.getAlpha());
    }

    private void releaseAll(List<BaseDanmaku> items) {
        if (config.cacheStufferProxy == null) {
            return;
        }
        for (BaseDanmaku item : items) {
            config.cacheStufferProxy.releaseResource(item);
        }
    }
}
