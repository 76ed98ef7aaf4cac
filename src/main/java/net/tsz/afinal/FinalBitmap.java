package net.tsz.afinal;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import app.display.DisplayListener;
import app.display.DisplayOptions;
import image.loader.core.ImageLoader;
import net.tsz.afinal.bitmap.core.ImageLoadingListener;

/**
 * The loader set up by ImageUtils.setup, with its own caches in ImageUtils.getDiskCacheDir.
 */
public class FinalBitmap extends ImageLoader {

    private static final FinalBitmap instance = new FinalBitmap();

    public static FinalBitmap getInstance() {
        return instance;
    }

    /**
     * Loads url without a view; the listener hears of the start and then of the bitmap or the
     * failure.
     */
    public void loadImage(String url, final ImageLoadingListener listener) {
        listener.onLoadingStarted(url, null);
        load(null, url, new DisplayOptions(), new DisplayListener() {
            @Override
            public void onLoadingComplete(View view, Bitmap bitmap, String uri, DisplayOptions options) {
                listener.onLoadingComplete(uri, view, bitmap);
            }

            @Override
            public void onLoadingFailed(View view, String uri, DisplayOptions options) {
                listener.onLoadingFailed(uri, view);
            }
        });
    }

    public void removeDiskCache(String url) {
        if (diskCache != null) {
            new File(diskCache.getPath(url, true)).delete();
            new File(diskCache.getPath(url, false)).delete();
        }
    }

    /**
     * True asks a running clearDiskCache to stop before its next file.
     */
    public void cannelClearCache(boolean cancel) {
        if (diskCache != null) {
            diskCache.setCancelled(cancel);
        }
    }
}
