/*
 * Concrete loader that adds nothing; construction loads all assets through BaseEmojiLoader.
 */
package com.qihoo.video.emoji;

import android.content.Context;

/**
 * 加载表情图片，用于EmojiManager.loadFrom
 */
public class EmojiLoader extends BaseEmojiLoader {


	public EmojiLoader(Context pContext) {
		super(pContext);
	}
}
