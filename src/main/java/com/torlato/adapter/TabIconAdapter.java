/*
 * Shows privilege items as centered text cells with an icon above each, taking labels from a
 * string array and icons from a fixed id array matched by position. Cells are built in code rather
 * than inflated, and recycled cells only receive new text and a new icon.
 */
package com.torlato.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.movie.R;

import java.util.Arrays;
import java.util.List;

public class TabIconAdapter extends BaseContextAdapter {

    /**
     * Icons in item order: the i-th label is paired with the i-th id.
     */
    int[] iconResIds = {2130838076, 2130837926, 2130838089,
            2130837898, 2130837694, 2130838199,
            2130837878, 2130838307};

    public TabIconAdapter(Context context) {
        super(context);
        List<String> strings = Arrays.asList(context.getResources().getStringArray(R.array.member_previledge_items));
        replaceItems(strings);
    }

    /**
     * Converts dp to pixels with the display density, e.g. 10 dp at density 2.0 gives 20.
     */
    private int dpToPx(int dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Styling is applied only to new cells; a recycled convertView already carries it.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(parent.getResources().getColor(R.color.textview_color_gray_normal));
            textView.setPadding(0, dpToPx(15), 0, dpToPx(14));
            textView.setCompoundDrawablePadding(dpToPx(10));
            textView.setBackgroundResource(R.color.torlato_bg);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText((String) getItem(position));
        // The icon goes on top; 0 for the other sides leaves them without drawables.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconResIds[position], 0, 0);
        return textView;
    }
}
