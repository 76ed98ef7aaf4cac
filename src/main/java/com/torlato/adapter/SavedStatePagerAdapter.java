/*
 * Adds per-page state saving to an ImagePagerAdapter. When a page that implements ViewStateHandler
 * leaves the pager, its state is saved in a SparseArray keyed by the view's hashCode. When that
 * page is instantiated again, the saved state is restored.
 */
package com.torlato.adapter;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.widget.ViewStateHandler;

public class SavedStatePagerAdapter extends ImagePagerAdapter {

    private SparseArray<Parcelable> savedStates = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view, 0);
        if (view instanceof ViewStateHandler) {
            ViewStateHandler handler = (ViewStateHandler) view;
            Parcelable parcelable = savedStates.get(view.hashCode());
            if (parcelable != null) {
                handler.restoreState(parcelable);
            }
            // clearState runs after any restore on every instantiation, including the first one,
            // when nothing was saved.
            handler.clearState();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View downloadView = pageViews.get(position);
        if (downloadView instanceof ViewStateHandler) {
            ViewStateHandler handler = (ViewStateHandler) downloadView;
            savedStates.put(downloadView.hashCode(), handler.saveState());
        }
        container.removeView(downloadView);
    }
}
