/*
 * Contract for views that save, restore and clear their state as a Parcelable.
 */
package com.torlato.widget;

import android.os.Parcelable;

public interface ViewStateHandler {

    public Parcelable saveState();

    public void restoreState(Parcelable state);

    public void clearState();

}
