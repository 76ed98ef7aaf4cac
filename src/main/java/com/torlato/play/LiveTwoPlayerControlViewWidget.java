package com.torlato.play;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player widget of a live show: the movie player's widget, plus the kind of source the show
 * comes from (2 is a recorded stream whose danmakus are loaded by time).
 */
public class LiveTwoPlayerControlViewWidget extends TwoPlayerControlViewWidget {
	public int sourceType;

	public LiveTwoPlayerControlViewWidget(Context context) {
		super(context);
	}

	public LiveTwoPlayerControlViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
