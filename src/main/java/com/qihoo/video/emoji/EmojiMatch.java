package com.qihoo.video.emoji;

/** Simple structure describing an emoji. */
public class EmojiMatch {
    public String name;
    public int start;
    public int end;
    public Object span;
}
