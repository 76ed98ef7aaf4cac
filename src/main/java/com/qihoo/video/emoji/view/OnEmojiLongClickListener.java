package com.qihoo.video.emoji.view;

import android.widget.ImageView;

/**
 * 图片触摸监听器
 */
public abstract interface OnEmojiLongClickListener {
    /**
     * 点击或长按的时候回调
     */
    void onEmojiLongClick(ImageView image);
}
