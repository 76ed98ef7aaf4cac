/*
 * Receives the text and index of a row chosen in SelectableListAdapter.
 */
package com.torlato.play;

public interface ItemSelectionListener {
    void onItemSelected(String text,int position);
}
