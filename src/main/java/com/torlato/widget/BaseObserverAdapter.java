/*
 * Base wheel adapter that stores registered DataSetObserver instances in a list made on first
 * registration and returns no empty view by default.
 */
package com.torlato.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseObserverAdapter implements WheelViewAdapter {

    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View placeHolderView, ViewGroup parentView) {
        return null;
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        // Before any registration the list is still null, so unregistering then does nothing.
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
