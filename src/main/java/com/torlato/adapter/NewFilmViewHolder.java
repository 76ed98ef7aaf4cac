/*
 * Caches the eight child views of one new-film row, filled once when NewFilmAdapter inflates it
 * and read back from the row's tag on reuse.
 */
package com.torlato.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.widget.MultiStateButton;

class NewFilmViewHolder {
    TextView tvState;
    ImageView ivState;
    TextView tvTitle;
    TextView tvTag;
    TextView tvComment;
    ImageView ivCover;
    MultiStateButton btnReserve;
    GridView gvSlist;
    final NewFilmAdapter adapter;

    NewFilmViewHolder(NewFilmAdapter adapter) {
        this.adapter = adapter;
    }
}
