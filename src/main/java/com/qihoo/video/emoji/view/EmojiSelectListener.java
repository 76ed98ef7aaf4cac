package com.qihoo.video.emoji.view;

/**
 * Called with the cell tapped (or long-pressed) in an EmojiPanel.
 */
public interface EmojiSelectListener {
    void onEmojiSelected(EmojiPanel.ExtEmoji emoji);
}
