/*
 * Callback that receives an InputObject when a text item is clicked.
 */
package com.torlato.widget.multitextview;

public interface MultiActionTextviewClickListener {

    public void onTextClick(InputObject object);
}
