/*
 * Owns a cache directory, creating it on construction, and clear deletes its direct entries one by
 * one. A set cancelled flag stops clear before the next deletion.
 */
package app.cache.disk;

import java.io.File;
import java.io.IOException;

public abstract class BaseDiskCache {

    protected String cacheDir;

    protected boolean cancelled;

    public BaseDiskCache(String cacheDir) {
        this.cacheDir = cacheDir;
        // A failure to create the directory is only printed, so the object is still built.
        try {
            createDir();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createDir() throws IOException {
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException("unable to make dirs");
            }
        }
    }

    public void clear() {
        File[] files = new File(cacheDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (cancelled) {
                    // Resetting the flag lets the next clear run in full.
                    cancelled = false;
                    return;
                }
                file.delete();
            }
        }
    }
}
