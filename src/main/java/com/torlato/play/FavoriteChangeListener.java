/*
 * Callbacks reporting a favourite toggle, each passing the control view that raised it.
 */
package com.torlato.play;

import android.view.View;

public interface FavoriteChangeListener {
    public void onFavorAdded(View v);

    public void onFavorRemoved(View v);
}
