/*
 * Caches the cover and name views of one short-film cell, set once when FilmSlistAdapter inflates
 * it.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FilmSlistViewHolder {
    ImageView ivCover;
    TextView tvName;
    final FilmSlistAdapter adapter;

    FilmSlistViewHolder(FilmSlistAdapter adapter) {
        this.adapter = adapter;
    }
}
