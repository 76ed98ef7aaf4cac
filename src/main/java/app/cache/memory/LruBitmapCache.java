/*
 * Memory bitmap cache backed by Android's LruCache, evicting least recently used entries once the
 * summed sizes exceed maxSize.
 */
package app.cache.memory;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.bitmap.ImageUtils;

public class LruBitmapCache implements BitmapCache {

    private final LruCache<String, Bitmap> lru;

    public LruBitmapCache(final int maxSize) {
        lru = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String url, Bitmap value) {
                // Makes maxSize count in the units of ImageUtils.byteSize rather than in entries.
                return ImageUtils.byteSize(value);
            }

        };
    }

    @Override
    public Bitmap get(String url) {
        return lru.get(url);
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        lru.put(url, bitmap);
    }
}
