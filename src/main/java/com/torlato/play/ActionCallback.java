/*
 * Single-method callback interface; implementers receive onTriggered with no arguments.
 */
package com.torlato.play;

public interface ActionCallback {
	public void onTriggered();
}
