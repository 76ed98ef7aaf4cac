/*
 * Glide module that tunes caches when Glide is built. The memory cache and bitmap pool get 1.2
 * times the sizes Glide's calculator suggests, and the disk cache lives in the app's image cache
 * folder; no components are registered.
 */
package com.torlato.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class SimpleGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide builder) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        MemorySizeCalculator calculator= new MemorySizeCalculator(context);
        // This path is null when external storage was not mounted when CacheDirManager was first
        // created.
        String cacheDir=CacheDirManager.getInstance().getImageCachePath();
        int maxSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // For example, a suggested 10,000,000 bytes becomes 12,000,000, and the cast drops any
        // fraction.
        glideBuilder.setMemoryCache(new LruResourceCache(((int)(maxSize*1.2))));
        glideBuilder.setBitmapPool(new LruBitmapPool(((int)(bitmapPoolSize*1.2))));
        //100 MB of data to /path/to/cache
        glideBuilder.setDiskCache(new DiskLruCacheFactory(cacheDir, 100*1024*1024));
    }

}
