/*
 * Shows a list of strings as white, padded text rows. It copies the given list and reports each
 * clicked row with its text and position.
 */
package com.torlato.play;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends ClickableBaseAdapter {
    private List<String> items = new ArrayList<String>();
    private StringItemSelectListener selectionListener;

    public String getItemText(int position) {
        return items.get(position);
    }

    public void setSelectionListener(StringItemSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItems(List<String> items) {
        // Copies into its own list, so later changes to the caller's list aren't seen; null just
        // empties it.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the text's hash, so equal strings share an id.
        return this.getItemText(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only get new text; styling is set once, at creation.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setTextColor(Color.WHITE);
            view.setTextSize(20);
            view.setPadding(20, 20, 20, 20);
        }
        view.setText(this.getItemText(position));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, clicks are ignored.
        if (this.selectionListener != null) {
            this.selectionListener.onItemSelected(this.getItemText(position), position);
        }
    }
}
