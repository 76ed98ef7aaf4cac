package lib.image.loader.cache.disk;

import android.content.Context;

import app.bitmap.ImageUtils;

/**
 * Where the loader keeps downloaded images and how many bytes it may use; by default the app's
 * image cache folder and 50 MB.
 */
public class DiskCacheConfig {

    private String cacheDir;

    private int maxSize = 50 * 1024 * 1024;

    public DiskCacheConfig(Context context) {
        cacheDir = ImageUtils.getDiskCacheDir(context).getAbsolutePath();
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
