/*
 * Subclass of StringListAdapter that adds no members of its own.
 */
package com.torlato.play;

public class PlayerAdapter extends StringListAdapter {
}
