package com.talmerex.danmaku;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Notified when the user agrees to a danmaku.
 */

public interface AgreeListener
{
	/**
	 * Called once per comment, on the first click whose text contains "agree".
	 */
	public void onAgree(BaseDanmaku item);
}
