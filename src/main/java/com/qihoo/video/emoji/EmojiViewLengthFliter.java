/*
 * Input filter that caps the field at nMax, measured by EmojiManager.getEmojiTextLength rather
 * than by char count.
 */
package com.qihoo.video.emoji;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiViewLengthFliter implements InputFilter {
    private int nMax = 50;

    public EmojiViewLengthFliter( int max ){
        nMax = max;
    }

    public CharSequence filter( CharSequence source,
                                int start, 
                                int end,
                                Spanned dest,
                                int dstart, 
                                int dend ) {
    	 CharSequence returnSrc = null;
		
		int totalLen = EmojiManager.getInstance().getEmojiTextLength(null, dest.toString());
		int subLen = EmojiManager.getInstance().getEmojiTextLength(null, dest.subSequence(dstart, dend));
		// Length that will remain: the whole field minus the part being replaced, e.g. 48 minus 2
		// leaves 46.
		totalLen -= subLen;
		
		int remainLen = nMax - totalLen;
		// Returning "" rejects the insertion. Returning null keeps the source as typed, which
		// happens when it fits or when isEmoji(source) is true.
		if (remainLen <= 0) {
			returnSrc = "";
		} else {
			int srcTextLen = EmojiManager.getInstance()
					.getEmojiTextLength(null, source.subSequence(start, end));
			if (remainLen < srcTextLen && !EmojiManager.getInstance().isEmoji(source)) { 
				// Otherwise the source is cut between the indexes that getIndex maps start and
				// remainLen to.
				start = EmojiManager.getInstance().getIndex(source, start);
				end = EmojiManager.getInstance().getIndex(source, remainLen);
				returnSrc = source.subSequence(start, end);
			}
		}
		return returnSrc;
    }

}
