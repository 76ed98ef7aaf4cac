/*
 * Receives true when the comment input opens, and false from every hide call.
 */
package com.torlato.widget;

public interface InputBoxListener2 {
	public void onInputBoxChanged(Boolean inputText);
}
