package image.loader.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.disk.SizedDiskCache;
import app.cache.memory.BitmapCache;
import app.cache.memory.LruBitmapCache;
import app.display.DisplayListener;
import app.display.DisplayOptions;
import app.download.Downloader;
import app.download.HttpDownloader;
import image.loader.core.load.listener.ImageTarget;
import image.loader.core.support.listener.ImageLoadCallback;
import lib.image.loader.Configuration;
import lib.image.loader.cache.disk.DiskCacheConfig;

/**
 * Loads network images into views: memory cache, then the disk cache, then a download into the
 * disk cache. Loads run on a small pool; views are filled on the main thread. Until init is
 * called only the placeholders are shown.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The url each view waits for, so a reused view shows only its latest request.
     */
    private final Map<View, String> pending = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private volatile ExecutorService executor;

    protected SizedDiskCache diskCache;

    private BitmapCache memoryCache;

    private Downloader downloader;

    private Resources resources;

    private boolean cacheEnabled = true;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public synchronized void init(Configuration configuration) {
        DiskCacheConfig disk = configuration.getDiskCacheConfig();
        diskCache = new SizedDiskCache(disk.getCacheDir(), disk.getMaxSize());
        memoryCache = new LruBitmapCache(configuration.getMemoryCacheSize());
        downloader = new HttpDownloader();
        resources = configuration.getContext().getResources();
        if (executor == null) {
            executor = Executors.newFixedThreadPool(configuration.getThreadPoolSize());
        }
    }

    public void displayImage(View view, String url) {
        display(view, url);
    }

    public void displayImage(View view, String url, int loadingRes, int failRes) {
        display(view, url, loadingRes, failRes);
    }

    public void displayImage(View view, String url, DisplayListener listener, int loadingRes, int width, int height) {
        display(view, url, listener, loadingRes, width, height);
    }

    public void display(View view, String url) {
        load(view, url, new DisplayOptions(), null);
    }

    public void display(View view, String url, int loadingRes, int failRes) {
        DisplayOptions options = new DisplayOptions();
        options.setLoadingRes(loadingRes);
        options.setFailRes(failRes);
        load(view, url, options, null);
    }

    public void display(View view, String url, DisplayListener listener, int loadingRes, int width, int height) {
        DisplayOptions options = new DisplayOptions();
        options.setLoadingRes(loadingRes);
        options.setSize(width, height);
        load(view, url, options, listener);
    }

    /**
     * Shows loadingRes in the view and hands the loaded bitmap to the callback, which fills the
     * view itself.
     */
    public void loadImage(final View view, String url, final ImageLoadCallback callback, int loadingRes, int width,
                          int height) {
        setImage(view, loadingRes);
        if (view != null) {
            pending.put(view, url);
        }
        DisplayOptions options = new DisplayOptions();
        options.setSize(width, height);
        load(null, url, options, new DisplayListener() {
            @Override
            public void onLoadingComplete(View v, Bitmap bitmap, String uri, DisplayOptions options) {
                if (view != null) {
                    if (!TextUtils.equals(uri, pending.get(view))) {
                        return;
                    }
                    pending.remove(view);
                }
                callback.onImageLoaded(uri, view, bitmap);
            }

            @Override
            public void onLoadingFailed(View v, String uri, DisplayOptions options) {
            }
        });
    }

    /**
     * Loads url for the target alone; no view is filled.
     */
    public void displayImage(String url, ImageTarget target) {
        DisplayOptions options = new DisplayOptions();
        options.target = target;
        load(null, url, options, null);
    }

    /**
     * While false, loaded images are neither kept in memory nor left on disk.
     */
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void clearDiskCache() {
        if (diskCache != null) {
            diskCache.clear();
        }
    }

    protected void load(final View view, final String url, final DisplayOptions options, final DisplayListener listener) {
        if (view != null) {
            pending.put(view, url);
        }
        if (options.target != null) {
            options.target.onLoadingStarted(url, view);
        }
        if (TextUtils.isEmpty(url)) {
            deliver(view, url, options, listener, null);
            return;
        }
        Bitmap cached = cacheEnabled && memoryCache != null ? memoryCache.get(url) : null;
        if (cached != null) {
            deliver(view, url, options, listener, cached);
            return;
        }
        if (options.getLoadingBitmap() != null) {
            setImage(view, options.getLoadingBitmap());
        } else {
            setImage(view, options.getLoadingRes());
        }
        if (executor == null) {
            return;
        }
        if (options.getWidth() <= 0 || options.getHeight() <= 0) {
            // Not laid out yet: decode for half the screen width, as FinalBitmapConfig did.
            int size = resources.getDisplayMetrics().widthPixels / 2;
            options.setSize(size, size);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = diskCache.loadBitmap(url, options, true);
                if (bitmap == null) {
                    String path = diskCache.getPath(url, true);
                    if (downloader.download(url, path)) {
                        bitmap = diskCache.loadBitmap(url, options, true);
                        if (!cacheEnabled) {
                            new File(path).delete();
                        }
                    }
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, url, options, listener, result);
                    }
                });
            }
        });
    }

    private void deliver(View view, String url, DisplayOptions options, DisplayListener listener, Bitmap bitmap) {
        if (view != null) {
            if (!TextUtils.equals(url, pending.get(view))) {
                if (options.target != null) {
                    options.target.onLoadingCancelled(url, view);
                }
                return;
            }
            pending.remove(view);
        }
        if (bitmap == null) {
            if (options.getFailBitmap() != null) {
                setImage(view, options.getFailBitmap());
            } else if (TextUtils.isEmpty(url) && options.getEmptyRes() != 0) {
                setImage(view, options.getEmptyRes());
            } else if (options.getFailRes() != 0) {
                setImage(view, options.getFailRes());
            } else {
                setImage(view, options.getLoadingRes());
            }
            if (listener != null) {
                listener.onLoadingFailed(view, url, options);
            }
            return;
        }
        if (cacheEnabled && memoryCache != null) {
            memoryCache.put(url, bitmap);
        }
        setImage(view, bitmap);
        if (view != null && options.getAnimation() != null) {
            view.startAnimation(options.getAnimation());
        }
        if (listener != null) {
            listener.onLoadingComplete(view, bitmap, url, options);
        }
        if (options.target != null) {
            options.target.onLoadingComplete(url, view, bitmap);
        }
    }

    private void setImage(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else if (view != null) {
            view.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
        }
    }

    private void setImage(View view, int resId) {
        if (view == null || resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
