package lib.image.loader;

import android.content.Context;

import lib.image.loader.cache.disk.DiskCacheConfig;

/**
 * Builds a Configuration; what is not set gets a default: the default disk cache, an eighth of
 * the heap for bitmaps in memory and three loading threads.
 */
public class ConfigurationBuilder {
    final Context context;
    DiskCacheConfig diskCacheConfig;
    int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
    int threadPoolSize = 3;

    public ConfigurationBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public ConfigurationBuilder diskCache(DiskCacheConfig diskCacheConfig) {
        this.diskCacheConfig = diskCacheConfig;
        return this;
    }

    public Configuration build() {
        if (diskCacheConfig == null) {
            diskCacheConfig = new DiskCacheConfig(context);
        }
        return new Configuration(this);
    }
}
