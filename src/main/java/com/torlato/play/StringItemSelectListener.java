/*
 * Receives the text and position of a clicked StringListAdapter row.
 */
package com.torlato.play;

public interface StringItemSelectListener {
    void onItemSelected(String text, int position);
}
