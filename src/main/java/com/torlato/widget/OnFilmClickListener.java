/*
 * Callback receiving a tapped anchor view and its film info.
 */
package com.torlato.widget;

import android.view.View;

import com.torlato.model.TorlaToFilmInfo;

public interface OnFilmClickListener {
	void onFilmClick(View anchor, TorlaToFilmInfo filmInfo);
}
