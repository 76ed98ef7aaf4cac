package com.torlato.movie;

/**
 * Told when the back key is pressed while an input field has the focus.
 */
public interface BackKeyListener {
	void onBackKeyPressed();
}
