/*
 * Holds bitmaps through soft references in a hash map, so the garbage collector may reclaim them
 * under memory pressure.
 */
package app.cache.memory;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftBitmapCache implements BitmapCache {

    private final HashMap<String, SoftReference<Bitmap>> references;

    public SoftBitmapCache(final int maxSize) {
        references = new HashMap<String, SoftReference<Bitmap>>();
    }

    @Override
    public Bitmap get(String url) {
        SoftReference<Bitmap> ref = references.get(url);
        // Returns null both for an unknown URL and for a reclaimed bitmap; the map entry itself
        // stays.
        return ref != null ? ref.get() : null;
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        references.put(url, new SoftReference<Bitmap>(bitmap));
    }

}
