/*
 * Receives the current per-row filter selection whenever a filter tab is tapped.
 */
package com.torlato.widget;

import com.torlato.model.FilmFilterItem;

import java.util.ArrayList;

public interface FilterChangeListener {

    public void onFilterChanged(ArrayList<FilmFilterItem> filters);
}
