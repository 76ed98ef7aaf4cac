/*
 * Concrete factory with no additions; constructing it loads every emoji asset and mapping string.
 */
package com.qihoo.video.emoji;

import android.content.Context;

public class DefaultEmojiFactory extends AbsEmojiFactor {

    public DefaultEmojiFactory(Context context) {
        super(context);
    }

}
