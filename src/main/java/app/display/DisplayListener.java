/*
 * Callbacks reporting whether a bitmap for a URI reached a view or failed.
 */
package app.display;

import android.graphics.Bitmap;
import android.view.View;

public interface DisplayListener {
    void onLoadingComplete(View view, Bitmap bitmap, String uri, DisplayOptions options);

    void onLoadingFailed(View view, String uri, DisplayOptions options);
}
