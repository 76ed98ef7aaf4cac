package image.loader.core.load.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Receives an image loaded for a request instead of (or besides) a view.
 */
public interface ImageTarget {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
