/*
 * Contract for lists that save and restore state and redraw views.
 */
package com.torlato.widget;

import android.os.Parcelable;

public interface IListView
{
	public void onRestoreState(Parcelable base);
	public Parcelable onSaveState();
	public void invalidateViews();
}
