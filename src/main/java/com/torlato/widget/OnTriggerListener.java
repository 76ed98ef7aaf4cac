/*
 * Single callback interface for reacting to a trigger event that carries no arguments.
 */
package com.torlato.widget;

public interface OnTriggerListener {

    public void onTrigger();
}
