package lib.image.loader;

import android.content.Context;

import lib.image.loader.cache.disk.DiskCacheConfig;

/**
 * Settings an ImageLoader is initialised with; made by ConfigurationBuilder.
 */
public final class Configuration {
    final Context context;
    final DiskCacheConfig diskCacheConfig;
    final int memoryCacheSize;
    final int threadPoolSize;

    Configuration(ConfigurationBuilder builder) {
        context = builder.context;
        diskCacheConfig = builder.diskCacheConfig;
        memoryCacheSize = builder.memoryCacheSize;
        threadPoolSize = builder.threadPoolSize;
    }

    public Context getContext() {
        return context;
    }

    public DiskCacheConfig getDiskCacheConfig() {
        return diskCacheConfig;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }
}
