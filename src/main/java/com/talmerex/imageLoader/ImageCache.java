package com.talmerex.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The avatars already loaded, by URL, kept in memory up to an eighth of the heap; the least
 * recently used go first.
 */
public class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public boolean contains(String url) {
        return url != null && cache.get(url) != null;
    }

    public Bitmap getBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    /** Drops every avatar. */
    public void onDestroy() {
        cache.evictAll();
    }
}
