/*
 * Receives the favorite checkbox's change, with the detail widget as view.
 */
package com.torlato.widget;

import android.view.View;

public interface FavoriteChangedListener {
	public void onFavoriteAdded(View view);

	public void onFavoriteRemoved(View view);
}
