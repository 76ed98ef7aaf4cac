/*
 * Maps a URI to a file in the cache directory named by ImageUtils.hashKey of the URI plus ".0" for
 * primary or ".1" otherwise. Construction starts a background thread that sums the sizes of the
 * directory's files into cachedSize, and clear resets that total to zero before deleting.
 * loadBitmap decodes the mapped file at the width and height from DisplayOptions, then refreshes
 * the file's modification time.
 */
package app.cache.disk;

import android.graphics.Bitmap;
import android.util.Log;

import app.bitmap.BitmapDecoder;
import app.bitmap.ImageUtils;
import app.display.DisplayOptions;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class SizedDiskCache extends BaseDiskCache {

    private final int maxSize;

    final AtomicInteger cachedSize;

    public SizedDiskCache(String cacheDir, int maxSize) {
        super(cacheDir);
        this.maxSize = maxSize;
        this.cacheDir = cacheDir;
        cachedSize = new AtomicInteger();
        // Calls this class's own private createDir, not the superclass one; the superclass
        // constructor has already created the directory.
        createDir();
    }

    private String suffixFor(final boolean primary) {
        return primary ? ".0" : ".1";
    }

    private void createDir() {
        // sums up the sizes of the cached files in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(cacheDir);
                int size = 0;
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        size += fileSize(f);
                    }
                    // Only set when the listing succeeds; otherwise cachedSize stays at its
                    // initial zero.
                    cachedSize.set(size);
                }

                Log.i("dev", "cachedFiles" + cachedSize.get());
            }
        }).start();
    }

    private void touch(String url, final boolean primary) {
        File imageFile = new File(cacheDir,
                ImageUtils.hashKey(url) + suffixFor(primary));
        imageFile.setLastModified(System.currentTimeMillis());
    }

    protected int fileSize(File file) {
        // Protected, so a subclass may change how a file is measured; the long length is cast to
        // int.
        return (int) file.length();
    }

    public Bitmap loadBitmap(String uri, DisplayOptions options, boolean primary) {
        Bitmap bitmap = null;
        try {
            File imageFile = new File(cacheDir,
                    ImageUtils.hashKey(uri) + suffixFor(primary));
            if (imageFile.exists()) {
                bitmap = BitmapDecoder.decodeSampled(imageFile, options.getWidth(), options.getHeight());
            }

            // Runs whether or not the file existed, stamping the current time as its modification
            // time.
            touch(uri, primary);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public String getPath(String uri, boolean primary) {
        // Builds the same file name that loadBitmap reads.
        String path = cacheDir + File.separator + ImageUtils.hashKey(uri) + suffixFor(primary);
        return path;
    }

    @Override
    public void clear() {
        cachedSize.set(0);
        super.clear();
    }

    /**
     * Setting true makes the next clear stop before its next deletion.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
