/*
 * A string list adapter that also tracks one selected index and draws that row in an accent
 * colour, with the others in white. It reads its own copy of the items and its own listener
 * through overrides. The selection changes only through selectItem or through a click while a
 * listener is set.
 */
package com.torlato.play;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SelectableListAdapter extends StringListAdapter {
    private List<String> items2 = new ArrayList<String>();
    private ItemSelectionListener selectionListener2;
    /**
     * Defaults to 0, so the first row shows as selected until something else is chosen.
     */
    public int selectedIndex;

    @Override
    public String getItemText(int position) {
        return items2.get(position);
    }

    public void setSelectionListener(ItemSelectionListener selectionListener) {
        this.selectionListener2 = selectionListener;
    }

    /**
     * Matches by equals. With duplicates the last match wins, and no match leaves the index
     * unchanged. A null item throws when the list is non-empty.
     */
    public void selectItem(String item) {
        for (int i = 0; i < items2.size(); ++i) {
            if (item.equals(items2.get(i))) {
                selectedIndex = i;
            }
        }
    }

    @Override
    public void setItems(List<String> items) {
        this.items2.clear();
        if (items != null) {
            this.items2.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items2.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return this.getItemText(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setTextSize(20);
            view.setPadding(20, 20, 20, 20);
            view.setGravity(Gravity.CENTER);
        }
        view.setText(this.getItemText(position));
        if (selectedIndex == position)
            view.setTextColor(0xffee286f);
        else
            view.setTextColor(Color.WHITE);
        return view;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.selectionListener2 != null) {
            this.selectionListener2.onItemSelected(this.getItemText(position), position);
            // The selection moves only when a listener is set, and the redraw recolours the old
            // and new rows.
            selectedIndex = position;
            notifyDataSetChanged();
        }
    }
}
