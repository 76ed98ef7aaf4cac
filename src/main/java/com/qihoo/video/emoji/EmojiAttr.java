/*
 * Declares an empty final class with no fields or methods.
 */
package com.qihoo.video.emoji;

public final class EmojiAttr {}
