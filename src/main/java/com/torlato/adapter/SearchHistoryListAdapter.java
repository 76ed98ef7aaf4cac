/*
 * Shows a list of search-history keys, one TextView per row. Items and mContext come from
 * ListViewAdapter. Each row is inflated once, and its TextView is kept in a ViewHolder tag so
 * recycled rows are only rebound.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.database.entity.SearchInfo;
import com.torlato.movie.R;

public class SearchHistoryListAdapter extends ListViewAdapter {

    public SearchHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            // With a null root, the row is inflated without parent layout params.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_search_history, null);
            viewholder.mSearchKey = (TextView) convertView
                    .findViewById(R.id.search_key);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Each item is cast to SearchInfo, and only its mSearchKey is shown.
        SearchInfo data = (SearchInfo) getItem(position);
        viewholder.mSearchKey.setText(data.mSearchKey);
        return convertView;
    }

    /**
     * Holds the row's TextView so a recycled row avoids another findViewById.
     */
    class ViewHolder {
        TextView mSearchKey;
    }

}
