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
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.h;
import com.nostra13.universalimageloader.core.i;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.a.s;
import master.flame.danmaku.a.w;
import master.flame.danmaku.danmaku.model.d_2;
import master.flame.danmaku.danmaku.model.g;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.c_2;

/**
 * Manage the danmaku events and configurations and deal with user clicking
 * danmaku event.
 */

public class DanmakuView extends master.flame.danmaku.b.a.b_2 {
    private Context context;
    static Drawable photoDrawable = null;
    static Drawable zanDrawable = null;
    private DanmakuContext danmakuContext;
    /**
     * This is static, so it is shared by every view. It holds the item highlighted by a click for
     * 600 ms.
     */
    public static d_2 selectedDanmaku = null;
    AgreeListener agreeListener = null;
    private HashMap<Integer, Integer> textSizes = new HashMap<Integer, Integer>();
    private HashMap<Integer, Boolean> typeVisibility = new HashMap<Integer, Boolean>();
    f imageLoader = f.a();
    ImageCache imageCache = null;
    /**
     * Stored by setScrollType but never read here.
     */
    private int scrollType = 2;
    // danmaku settings

    private float textOpacity = 1.0f;
    private float bgOpacity = (float) 0.3;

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
     * At most 8 avatar loads run at once. Further tasks queue.
     */
    public ExecutorService imageExecutor = Executors.newFixedThreadPool(8);

    private c_2 cacheCallback = new c_2() {

        @Override
        public void a(d_2 danmakuItem) {
            // The cast throws ClassCastException when m is not a Comment, before any cleanup runs.
            Comment danmaku = (Comment) danmakuItem.m;
            danmakuItem.i = null;
            // The recycled bitmap is cleared so that later click handling falls back to the
            // placeholder photo.
            if (danmakuItem.j != null && !danmakuItem.j.isRecycled()) {
                danmakuItem.j.recycle();
                danmakuItem.j = null;
            }
        }

        @Override
        public void a(final d_2 item, boolean fromWorkerThread) {
            // For a Comment, instanceof already rules out null, so the null check below always
            // passes.
            if (item.m instanceof Comment) {
                final Comment comment = (Comment) item.m;
                if (comment != null) {
                    imageExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A cache hit is scaled before use. A freshly loaded bitmap is cached
                            // and used unscaled.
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
                                    item.i = spanned;
                                    item.j = cachedBitmap;
                                    // Re-measures and redraws the item after its text has been
                                    // replaced from the worker thread.
                                    DanmakuView.this.a(item, false);
                                }
                            } else {
                                Bitmap bitmap = imageLoader
                                        .a(comment.avatarUrl);
                                // On a failed load the placeholder photo is shown and item.j stays
                                // unset.
                                if (bitmap == null) {
                                    SpannableStringBuilder spanned = SpanHelper
                                            .createSpannable(item,
                                                    photoDrawable, zanDrawable,
                                                    zanDrawable, showAgrees,
                                                    comment);
                                    item.i = spanned;
                                    DanmakuView.this.a(item, false);
                                } else {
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
                                            item.i = spanned;
                                            item.j = bitmap;
                                            DanmakuView.this.a(item, false);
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

    public void addDanmakuItem(Comment danmaku) {
        // Local drawables shadow the static ones and are passed on, but addDanmaku never reads
        // them.
        Drawable photoDrawable = context.getResources().getDrawable(
                ResourceHelper.getResourceId(context, "photo"));
        Drawable zanDrawable = context.getResources().getDrawable(
                ResourceHelper.getResourceId(context, "zan"));
        addDanmaku(danmaku, photoDrawable, zanDrawable, zanDrawable);
    }

    private void addDanmaku(Comment danmaku, Drawable photoDrawable,
            Drawable zanDrawable, Drawable opacityDrawable) {
        // Requires configure() to have run first, or danmakuContext is null.
        d_2 danmakuItem = danmakuContext.v
                .a(danmaku.type, danmakuContext);
        fillDanmaku(danmakuItem, danmaku);
        a(danmakuItem);
    }

    private void fillDanmaku(d_2 danmakuItem, Comment danmaku) {
        long time = danmaku.timestamp;
        // Alpha is forced to opaque, because opacity is applied separately through a() and b().
        int color = DanmakuStyles.parseColor(danmaku.colorName) | 0xff000000;
        float textSize = DanmakuStyles.textSizeOf(danmaku.textSizeName);
        int strokeColor = DanmakuStyles.parseColor(danmaku.borderColorName) | 0xff000000;
        // configuration for danmaku comment
        if (danmakuItem != null) {
            // item stands for a comment
            danmakuItem.h = danmaku.id;
            danmakuItem.w = 1;
            danmakuItem.J = danmaku.alpha;
            danmakuItem.g = time;
            // The level-based size overrides the comment's text size name. Level 1 and 2 both use
            // 20, and level 3 uses 32.
            switch (this.densityLevel) {
                case 0:
                    danmakuItem.t = 15;
                    break;
                case 1:
                    danmakuItem.t = 20;
                    break;
                case 2:
                    danmakuItem.t = 20;
                    break;
                case 3:
                    danmakuItem.t = 32;
                    break;
            }

            danmakuItem.n = color;
            danmakuItem.q = strokeColor;
            danmakuItem.r = 0;
            // bold must be non-null. Bold items get full alpha and w = 8, while others use the
            // opacity settings.
            if (danmaku.bold.equals("true")) {
                danmakuItem.I = true;
                danmakuItem.w = 8;
            } else {
                danmakuItem.I = false;
                danmakuItem.w = 1;
            }
            if (danmakuItem.I) {
                danmakuItem.a(master.flame.danmaku.danmaku.model.b_2.a);
                danmakuItem.b(master.flame.danmaku.danmaku.model.b_2.a);
            } else {
                danmakuItem.a((int) (textOpacity * master.flame.danmaku.danmaku.model.b_2.a));
                danmakuItem.b((int) (bgOpacity * master.flame.danmaku.danmaku.model.b_2.a));
            }
            danmakuItem.E = danmaku.visible;
            // Duration is 3000 ms / speed, so speed 1.5 gives 2000 ms. Speed "0" gives Infinity,
            // which the cast turns into Long.MAX_VALUE. A non-numeric speed throws.
            float speed = Float.valueOf(danmaku.speed);
            danmakuItem.a(new g((long) (3000f / speed)));

            master.flame.danmaku.danmaku.c.b_2.a(danmakuItem, context, showAgrees, danmaku);
            // Must be set, because the cache and click callbacks cast m to Comment.
            danmakuItem.m = danmaku;
        }
    }

    private void selectDanmaku(d_2 selected) {
        selectedDanmaku = selected;

        // The Handler is bound to the calling thread's looper, so this must be called on a looper
        // thread such as the UI thread.
        d(true);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                d(false);
                selectedDanmaku = null;
            }
        }, 600);

    }

    // prepares the view with the given source and this view's danmaku context
    public void showDanmaku(master.flame.danmaku.danmaku.a.a_2 danmaku) {
        a(danmaku, danmakuContext);
        c(false);
        e(true);
    }

    private void initResources(Context context) {
        this.context = context;
        // Configures the global image loader with a LIFO queue, so the most recently requested
        // avatars load first.
        h config = new i(context).a(3)
                .a()
                .a(new com.nostra13.universalimageloader.a.a.b.c_2())
                .a(
                        QueueProcessingType.LIFO).b();
        f.a()
                .a(config);
        photoDrawable = this.context.getResources()
                .getDrawable(ResourceHelper.getResourceId(this.context, "photo"));
        zanDrawable = this.context.getResources()
                .getDrawable(ResourceHelper.getResourceId(this.context, "zan"));
        this.imageCache = ImageCache.getInstance(context);
    }

    /**
     * Must run after setTextSizes and setTypeVisibility, because the maps are passed to the
     * context by reference. Replacing them later does not reach the context.
     */
    public void configure() {
        danmakuContext = DanmakuContext.a();
        danmakuContext.a(2,
                new float[] {
                        3 })
                .a(false)
                .b(1.2f)
                .a(1.2f)
                .a(new AgreeIconRenderer(), cacheCallback)
                .a(textSizes).b(typeVisibility);
    }

    @SuppressLint("UseSparseArrays")
    public void setTextSizes(int size) {
        this.textSizes = new HashMap<Integer, Integer>();
        // Key 1 is put twice and key 2 is never set.
        this.textSizes.put(1, size);
        this.textSizes.put(1, size);
        this.textSizes.put(3, size);
        this.textSizes.put(4, size);
        this.textSizes.put(5, size);
        this.textSizes.put(6, size);
    }

    /**
     * The order matters: resources and maps must exist before configure, and the context must
     * exist before the density read.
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

    public void updateDensityLevel() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = this.context.getResources().getDisplayMetrics();
        // These thresholds match the density levels that fillDanmaku maps to text sizes.
        if (dm.density <= 1.0f)
            this.densityLevel = 0;
        else if (dm.density <= 1.5)
            this.densityLevel = 1;
        else if (dm.density <= 2.0f)
            this.densityLevel = 2;
        else
            this.densityLevel = 3;
    }

    public void bindCallback() {
        s callback = new s() {
            @Override
            public void a(d_2 item) {
            };

            @Override
            public void a() {
                t();
            }

            @Override
            public void b() {
            };

            @Override
            public void a(master.flame.danmaku.danmaku.model.f timer) {
            }
        };
        this.setCallback(callback);
    }

    public void bindClickListener() {
        w clickListener = new w() {
            @Override
            public void a(d_2 item) {
                // Assumes the text ends with "agree" followed by one separator character and then
                // the count. For "agree 12" this gives 13. Anything else makes parseInt throw.
                String content = item.i.toString();
                if (content.contains("agree")) {
                    Comment comment = (Comment) item.m;
                    // The count only rises once per comment, but the text is rebuilt on every
                    // click.
                    if (!comment.agreed) {
                        comment.agreed = true;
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
                    if (item.j != null && !item.j.isRecycled()) {
                        photoDrawable = new BitmapDrawable(item.j);
                    } else {
                        photoDrawable = DanmakuView.photoDrawable;
                    }
                    if (photoDrawable != null) {
                        SpannableStringBuilder spanned = SpanHelper.createSpannable(item,
                                photoDrawable,
                                DanmakuView.zanDrawable, DanmakuView.zanDrawable,
                                showAgrees, (Comment) item.m);
                        item.i = spanned;
                        DanmakuView.this.a(item, false);
                    }
                }
            }

            @Override
            public void a(master.flame.danmaku.danmaku.model.m clickInfo) {
            }
        };
        this.setOnDanmakuClickListener(clickListener);
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    public void f() {
        super.f();
    }

    @Override
    public void g() {
        super.g();
    }

    public DanmakuContext getDanmakuContext() {
        return this.danmakuContext;
    }

    public void setActionBarHeight(int height) {
        this.actionBarHeight = height;
        // Throws if called before configure().
        this.danmakuContext.b().a(height);
    }

    public void setBgOpacity(float alpha) {
        this.bgOpacity = alpha;
    }

    public void setDanmuInterface(AgreeListener danmuInterface) {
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
