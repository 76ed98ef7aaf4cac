/*
 * Listener receiving a view when it is clicked or dismissed.
 */
package com.torlato.play;

import android.view.View;

public interface ViewActionListener {

    public void onViewClick(View view);

    public void onViewDismiss(View view);

}
