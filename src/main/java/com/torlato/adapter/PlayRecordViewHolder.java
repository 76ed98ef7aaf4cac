/*
 * Holds the cover and name views of one play-history cell, created by PlayRecordAdapter2.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlayRecordViewHolder {
    ImageView ivCover;
    TextView tvName;
    final PlayRecordAdapter2 adapter;

    PlayRecordViewHolder(PlayRecordAdapter2 adapter) {
        this.adapter = adapter;
    }
}
