/*
 * Stores and returns in-memory bitmaps keyed by URL string.
 */
package app.cache.memory;

import android.graphics.Bitmap;

public interface BitmapCache {


    public Bitmap get(String url);

    public void put(String url, Bitmap bitmap);

}
