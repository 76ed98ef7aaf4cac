/*
 * Shows CityBean.CityData entries as single text rows of each entry's name, optionally clearing
 * the row TextView's compound drawables.
 */
package com.torlato.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.model.CityBean;

public class CityAdapter extends BaseListAdapter<CityBean.CityData> {
    private boolean clearDrawables;

    public void setClearDrawables(boolean clearDrawables) {
        this.clearDrawables = clearDrawables;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        // A view is reused only when it carries a tag, which is then taken to be its TextView;
        // otherwise a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(getAppContext()).inflate(2130903110, parent, false);
            textView = (TextView) convertView.findViewById(2131493172);
            // The flag is read only when a row is inflated, so changing it affects rows created
            // afterwards and not views taken from tags.
            if (clearDrawables) {
                textView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(items.get(position).name);
        return convertView;
    }
}
