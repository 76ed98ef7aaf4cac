package com.talmerex.danmaku;

import master.flame.danmaku.danmaku.model.d_2;

/**
 * Notified when the user agrees to a danmaku.
 */

public interface AgreeListener
{
	/**
	 * Called once per comment, on the first click whose text contains "agree".
	 */
	public void onAgree(d_2 item);
}
