/*
 * Caches a grid cell's icon view so recycled views skip findViewById.
 */
package com.qihoo.video.emoji.view;

import android.widget.ImageView;

class EmojiViewHolder {
    final EmojiGridAdapter adapter;
    public ImageView icon;

    EmojiViewHolder(EmojiGridAdapter adapter) {
        this.adapter = adapter;
    }
}
