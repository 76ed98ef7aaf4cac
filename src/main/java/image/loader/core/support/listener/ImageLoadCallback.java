package image.loader.core.support.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Gets the bitmap of a finished load; the view is not filled by the loader.
 */
public interface ImageLoadCallback {
    void onImageLoaded(String uri, View view, Bitmap bitmap);
}
