package com.qihoo.video.emoji.view;

import com.qihoo.video.emoji.model.EmojiItem;

/**
 * One panel cell: an emoji, the delete key, or an empty filler; emojiItem is null for the last
 * two.
 */
public class EmojiPanel$ExtEmoji {
    public EmojiItem emojiItem;
    private EmojiPanel$ExtEmoji$ExtEmojiType type;

    public EmojiPanel$ExtEmoji(EmojiItem item, EmojiPanel$ExtEmoji$ExtEmojiType type) {
        this.emojiItem = item;
        this.type = type;
    }

    public EmojiPanel$ExtEmoji$ExtEmojiType getType() {
        return type;
    }
}
