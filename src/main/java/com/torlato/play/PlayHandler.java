/*
 * Message handler built on SoftRefHandler around a BaseControlView; message code 1 calls start()
 * on that view and any other code is ignored.
 */
package com.torlato.play;

import android.os.Message;

import com.torlato.utils.SoftRefHandler;

class PlayHandler extends SoftRefHandler<BaseControlView> {

	public PlayHandler(BaseControlView obtain) {
		super(obtain);
	}

	@Override
	protected void handleContent(Message msg, BaseControlView obtain) {
		switch (msg.what) {
		case 1:
			
			obtain.start();
			break;

		default:
			break;
		}
	}

}
