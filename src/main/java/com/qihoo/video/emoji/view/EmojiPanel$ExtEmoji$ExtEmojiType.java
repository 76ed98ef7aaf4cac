package com.qihoo.video.emoji.view;

/**
 * NORMAL inserts an emoji, DEL deletes, NULL is an invisible filler cell.
 */
public enum EmojiPanel$ExtEmoji$ExtEmojiType {
    TYPE_NORMAL, TYPE_DEL, TYPE_NULL;
}
