/*
 * Extends the DanmakuFlameMaster view to turn Comment objects into danmaku items, load each
 * commenter's avatar in the background and count agree clicks. setup must run first: it stores the
 * context, builds the image loader and cache, fills the line and overlap maps, creates the
 * DanmakuContext with AgreeIconRenderer and cacheCallback, and binds the draw and click callbacks.
 * addDanmakuItem styles each item through fillDanmaku. When the library prepares an item for
 * drawing, prepareDrawing rebuilds its text span with the avatar on an image thread and
 * invalidates it. A click on an item whose text holds "agree" raises the count once and redraws
 * the span.
 */
package com.talmerex.danmaku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;

import com.talmerex.danmaku.util.ResourceHelper;
import com.talmerex.danmaku.util.SpanHelper;
import com.talmerex.imageLoader.ImageCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.AlphaValue;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

/**
 * Manage the danmaku events and configurations and deal with user clicking
 * danmaku event.
 */

public class DanmakuView extends master.flame.danmaku.ui.widget.DanmakuView {
    private Context context;
    /**
     * Static, so every instance shares them, and each initResources call replaces them.
     * photoDrawable is the placeholder when no avatar bitmap exists.
     */
    static Drawable photoDrawable = null;
    static Drawable zanDrawable = null;
    private DanmakuContext danmakuContext;
    /**
     * Static, so one selection is shared by all views. selectDanmaku sets it and clears it 600 ms
     * later.
     */
    public static BaseDanmaku selectedDanmaku = null;
    AgreeListener agreeListener = null;
    /**
     * Per-type maps handed to the DanmakuContext in configure. setup fills them before configure,
     * so that call receives the filled maps.
     */
    private HashMap<Integer, Integer> textSizes = new HashMap<Integer, Integer>();
    private HashMap<Integer, Boolean> typeVisibility = new HashMap<Integer, Boolean>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    ImageCache imageCache = null;
    private int scrollType = 2;
    // danmaku settings

    private float textOpacity = 1.0f;
    /**
     * Changing it affects only items filled afterwards. Bold items ignore it.
     */
    private float bgOpacity = (float) 0.3;

    /**
     * Read by every span rebuild, so a change shows only in spans built afterwards.
     */
    public boolean showAgrees = false;
    public int actionBarHeight = 0;
    // the density of screen that used for display danmaku in right position
    // density:
    // 0 - density <= 1.0
    // 1 - density <= 1.5
    // 2 - density <= 2.0
    // 3 - density > 2.0
    public int densityLevel = 0;
    // threads
    public ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    /**
     * At most eight avatar loads run at once. Each prepareDrawing call queues one task here.
     */
    public ExecutorService imageExecutor = Executors.newFixedThreadPool(8);

    private BaseCacheStuffer.Proxy cacheCallback = new BaseCacheStuffer.Proxy() {

        @Override
        public void releaseResource(BaseDanmaku danmakuItem) {
            // The cast throws ClassCastException when info is not a Comment, before any cleanup runs.
            Comment danmaku = (Comment) danmakuItem.info;
            danmakuItem.text = null;
            // Only item.image is recycled. On the image paths it holds a copy made in
            // prepareDrawing, so the bitmap kept by imageCache is left untouched.
            if (danmakuItem.image != null && !danmakuItem.image.isRecycled()) {
                danmakuItem.image.recycle();
                danmakuItem.image = null;
            }
        }

        @Override
        public void prepareDrawing(final BaseDanmaku item, boolean fromWorkerThread) {
            if (item.info instanceof Comment) {
                final Comment comment = (Comment) item.info;
                if (comment != null) {
                    imageExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // On a cache hit the span uses a scaled copy of the cached bitmap, and
                            // item.image keeps a further copy for releaseResource to recycle.
                            if (imageCache.contains(comment.avatarUrl)) {
                                Bitmap cachedBitmap = SpanHelper
                                        .scaleBitmap(imageCache
                                                .getBitmap(comment.avatarUrl));
                                BitmapDrawable drawable = new BitmapDrawable(
                                        cachedBitmap);
                                if (drawable != null) {
                                    SpannableStringBuilder spanned = SpanHelper
                                            .createSpannable(item, drawable,
                                                    zanDrawable, zanDrawable,
                                                    showAgrees, comment);
                                    item.text = spanned;
                                    item.image = cachedBitmap.copy(cachedBitmap.getConfig(), false);
                                    DanmakuView.this.invalidateDanmaku(item, false);
                                }
                            } else {
                                // On a cache miss, loadImageSync blocks this image thread until
                                // the load finishes.
                                Bitmap bitmap = imageLoader
                                        .loadImageSync(comment.avatarUrl);
                                // On a failed load the placeholder photo is shown and item.image stays
                                // unset.
                                if (bitmap == null) {
                                    SpannableStringBuilder spanned = SpanHelper
                                            .createSpannable(item,
                                                    photoDrawable, zanDrawable,
                                                    zanDrawable, showAgrees,
                                                    comment);
                                    item.text = spanned;
                                    DanmakuView.this.invalidateDanmaku(item, false);
                                } else {
                                    // The downloaded bitmap is cached under its URL and used
                                    // unscaled in the span. Any exception here is printed, and the
                                    // item keeps its earlier text.
                                    try {
                                        imageCache.putBitmap(comment.avatarUrl, bitmap);
                                        BitmapDrawable drawable = new BitmapDrawable(
                                                bitmap);
                                        if (drawable != null) {
                                            SpannableStringBuilder spanned = SpanHelper
                                                    .createSpannable(item,
                                                            drawable,
                                                            zanDrawable,
                                                            zanDrawable,
                                                            showAgrees, comment);
                                            item.text = spanned;
                                            item.image = bitmap.copy(bitmap.getConfig(), false);
                                            DanmakuView.this.invalidateDanmaku(item, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

    };

    public DanmakuView(Context context) {
        super(context);
    }

    /**
     * Requires setup, since context and danmakuContext are both set there. The Comment's type
     * picks the kind of item the factory creates.
     */
    public void addDanmakuItem(Comment danmaku) {
        Drawable photoDrawable = context.getResources().getDrawable(
                ResourceHelper.getResourceId(context, "photo"));
        Drawable zanDrawable = context.getResources().getDrawable(
                ResourceHelper.getResourceId(context, "zan"));
        addDanmaku(danmaku, photoDrawable, zanDrawable, zanDrawable);
    }

    private void addDanmaku(Comment danmaku, Drawable photoDrawable,
            Drawable zanDrawable, Drawable opacityDrawable) {
        // fillDanmaku skips a null item, and the item is still passed to addDanmaku.
        BaseDanmaku danmakuItem = danmakuContext.mDanmakuFactory
                .createDanmaku(danmaku.type, danmakuContext);
        fillDanmaku(danmakuItem, danmaku);
        addDanmaku(danmakuItem);
    }

    private void fillDanmaku(BaseDanmaku danmakuItem, Comment danmaku) {
        long time = danmaku.timestamp;
        // OR-ing with 0xff000000 forces full opacity, so "#80ff0000" becomes 0xffff0000 and the
        // comment's own alpha digits are dropped.
        int color = DanmakuStyles.parseColor(danmaku.colorName) | 0xff000000;
        float textSize = DanmakuStyles.textSizeOf(danmaku.textSizeName);
        int strokeColor = DanmakuStyles.parseColor(danmaku.borderColorName) | 0xff000000;
        // configuration for danmaku comment
        if (danmakuItem != null) {
            // item stands for a comment
            danmakuItem.id = danmaku.id;
            danmakuItem.priority = 1;
            danmakuItem.mLocation = danmaku.alpha;
            danmakuItem.time = time;
            // The size follows the screen, not textSizeName. For example, density 1.75 gives level
            // 2 and size 20, which AgreeIconRenderer draws with its 15/20 branch and padding 15.
            // All four levels give sizes that its switch handles. densityLevel stays 0 until
            // updateDensityLevel runs.
            switch (this.densityLevel) {
                case 0:
                    danmakuItem.textSize = 15;
                    break;
                case 1:
                    danmakuItem.textSize = 20;
                    break;
                case 2:
                    danmakuItem.textSize = 20;
                    break;
                case 3:
                    danmakuItem.textSize = 32;
                    break;
            }

            danmakuItem.textColor = color;
            danmakuItem.backgroundColor = strokeColor;
            danmakuItem.textShadowColor = 0;
            // bold must be non-null. Bold items get full alpha and priority 8, while others use the
            // opacity settings.
            if (danmaku.bold.equals("true")) {
                danmakuItem.isOwn = true;
                danmakuItem.priority = 8;
            } else {
                danmakuItem.isOwn = false;
                danmakuItem.priority = 1;
            }
            if (danmakuItem.isOwn) {
                danmakuItem.setAlpha(AlphaValue.MAX);
                danmakuItem.setBackgroundAlpha(AlphaValue.MAX);
            } else {
                // With the default settings, textOpacity 1.0 gives text alpha 255, and bgOpacity
                // 0.3 gives background alpha 76 (76.5 truncated).
                danmakuItem.setAlpha((int) (textOpacity * AlphaValue.MAX));
                danmakuItem.setBackgroundAlpha((int) (bgOpacity * AlphaValue.MAX));
            }
            danmakuItem.isLive = danmaku.visible;
            // speed is a decimal string: "1.5" gives a duration of 3000 / 1.5 = 2000. "0" gives
            // infinity, which the long cast turns into Long.MAX_VALUE. A null or non-numeric value
            // throws before the text and info are set.
            float speed = Float.valueOf(danmaku.speed);
            danmakuItem.setDuration(new Duration((long) (3000f / speed)));

            DanmakuUtils.fillText(danmakuItem, context, showAgrees, danmaku);
            // Must be set, because the cache and click callbacks cast info to Comment.
            danmakuItem.info = danmaku;
        }
    }

    /**
     * Turns the animation on, then after 600 ms turns it off and clears the selection. new
     * Handler() binds to the calling thread's Looper, so the caller must be on a thread that has
     * one.
     */
    private void selectDanmaku(BaseDanmaku selected) {
        selectedDanmaku = selected;

        showAnimation(true);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimation(false);
                selectedDanmaku = null;
            }
        }, 600);

    }

    // prepares the view with the given source and this view's danmaku context
    public void showDanmaku(BaseDanmakuParser danmaku) {
        // danmakuContext must already exist, so setup, through configure, runs first. The prepared
        // callback bound in bindCallback then calls start.
        prepare(danmaku, danmakuContext);
        showFPS(false);
        enableDanmakuDrawingCache(true);
    }

    /**
     * Stores the context that the rest of the class reads, so it must run before any other setup
     * step.
     */
    private void initResources(Context context) {
        this.context = context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(
                        QueueProcessingType.LIFO).build();
        ImageLoader.getInstance()
                .init(config);
        photoDrawable = this.context.getResources()
                .getDrawable(ResourceHelper.getResourceId(this.context, "photo"));
        zanDrawable = this.context.getResources()
                .getDrawable(ResourceHelper.getResourceId(this.context, "zan"));
        this.imageCache = ImageCache.getInstance(context);
    }

    /**
     * Builds a fresh DanmakuContext and passes it the current textSizes and typeVisibility maps.
     * Maps created by later setTextSizes or setTypeVisibility calls reach the context only if
     * configure runs again.
     */
    public void configure() {
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2,
                new float[] {
                        3 })
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new AgreeIconRenderer(), cacheCallback)
                .setMaximumLines(textSizes).preventOverlapping(typeVisibility);
    }

    @SuppressLint("UseSparseArrays")
    public void setTextSizes(int size) {
        this.textSizes = new HashMap<Integer, Integer>();
        this.textSizes.put(1, size);
        this.textSizes.put(1, size);
        this.textSizes.put(3, size);
        this.textSizes.put(4, size);
        this.textSizes.put(5, size);
        this.textSizes.put(6, size);
    }

    /**
     * The order matters. initResources sets context, both maps must exist before configure passes
     * them, configure creates danmakuContext before anything reads it, and updateDensityLevel
     * reads context to set the level that fillDanmaku uses.
     */
    public void setup(Context context) {
        initResources(context);
        setTextSizes(3);
        setTypeVisibility(false);
        configure();
        bindCallback();
        bindClickListener();
        updateDensityLevel();
    }

    @SuppressLint("UseSparseArrays")
    public void setTypeVisibility(boolean visible) {
        this.typeVisibility = new HashMap<Integer, Boolean>();
        this.typeVisibility.put(1, visible);
        this.typeVisibility.put(2, visible);
        this.typeVisibility.put(3, visible);
        this.typeVisibility.put(4, visible);
        this.typeVisibility.put(5, visible);
        this.typeVisibility.put(6, visible);
    }

    /**
     * Sorts screen density into levels: 1.0 gives 0, 1.5 gives 1, 2.0 gives 2 and 3.0 gives 3.
     */
    public void updateDensityLevel() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = this.context.getResources().getDisplayMetrics();
        if (dm.density <= 1.0f)
            this.densityLevel = 0;
        else if (dm.density <= 1.5)
            this.densityLevel = 1;
        else if (dm.density <= 2.0f)
            this.densityLevel = 2;
        else
            this.densityLevel = 3;
    }

    /**
     * Only prepared does work: it starts playback as soon as the view finishes preparing the
     * source given to showDanmaku.
     */
    public void bindCallback() {
        DrawHandler.Callback callback = new DrawHandler.Callback() {
            @Override
            public void danmakuShown(BaseDanmaku item) {
            };

            @Override
            public void prepared() {
                start();
            }

            @Override
            public void drawingFinished() {
            };

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }
        };
        this.setCallback(callback);
    }

    public void bindClickListener() {
        IDanmakuView.OnDanmakuClickListener clickListener = new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public void onDanmakuClick(BaseDanmaku item) {
                // item.text must be non-null here. Only items whose text contains "agree" react to
                // a click.
                String content = item.text.toString();
                if (content.contains("agree")) {
                    Comment comment = (Comment) item.info;
                    // agreed lets the count and the listener fire only on the first click. Later
                    // clicks still rebuild the span.
                    if (!comment.agreed) {
                        comment.agreed = true;
                        // The count is read from the text after "agree" and one more character:
                        // "agree 12" parses "12" and stores 13. Any other trailing text throws
                        // NumberFormatException.
                        int index = content.indexOf("agree");
                        comment.agreeCount = Integer
                                .parseInt(content.substring(index + 6)) + 1;
                        selectDanmaku(item);
                        if (agreeListener != null) {
                            agreeListener
                                    .onAgree(item);
                        }
                    }
                    Drawable photoDrawable = null;
                    // Uses the avatar copy when it is loaded and not recycled. Otherwise it falls
                    // back to the shared placeholder.
                    if (item.image != null && !item.image.isRecycled()) {
                        photoDrawable = new BitmapDrawable(item.image);
                    } else {
                        photoDrawable = DanmakuView.photoDrawable;
                    }
                    if (photoDrawable != null) {
                        SpannableStringBuilder spanned = SpanHelper.createSpannable(item,
                                photoDrawable,
                                DanmakuView.zanDrawable, DanmakuView.zanDrawable,
                                showAgrees, (Comment) item.info);
                        item.text = spanned;
                        DanmakuView.this.invalidateDanmaku(item, false);
                    }
                }
            }

            @Override
            public void onDanmakuClick(IDanmakus clickInfo) {
            }
        };
        this.setOnDanmakuClickListener(clickListener);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    public DanmakuContext getDanmakuContext() {
        return this.danmakuContext;
    }

    public void setActionBarHeight(int height) {
        this.actionBarHeight = height;
        // Needs danmakuContext, so call it after setup. The height becomes the danmaku margin.
        this.danmakuContext.setDanmakuMargin(height);
    }

    public void setBgOpacity(float alpha) {
        this.bgOpacity = alpha;
    }

    public void setDanmuInterface(AgreeListener danmuInterface) {
        // The listener is called on each first agree of an item, right after selectDanmaku.
        this.agreeListener = danmuInterface;
    }

    public void setScrollType(int scrollType) {
        this.scrollType = scrollType;
    }

    public void setShowAgrees(boolean showAgrees) {
        this.showAgrees = showAgrees;
    }

    public void setTextOpacity(float alpha) {
        this.textOpacity = alpha;
    }
}
