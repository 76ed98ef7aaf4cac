/*
 * Shows box-office rows from a list the adapter owns. setData replaces that list's contents and
 * refreshes the view, and getView writes a name, up to four data fields and a day string into each
 * row. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.torlato.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlato.model.BoxOfficeBean;
import com.torlato.movie.R;

import java.util.ArrayList;

public class BoxOfficeAdapter extends BaseAdapter {
    private Context mContext;
    private long mCurrentTime;

    /**
     * Always non-null. setData clears it and copies the caller's elements in, so later changes to
     * the caller's list do not show here. It is public and mutable, so code that edits it directly
     * must call notifyDataSetChanged itself.
     */
    public ArrayList<BoxOfficeBean.Data> mList = new ArrayList<BoxOfficeBean.Data>();

    public BoxOfficeAdapter(Context context) {
        mContext = context;
    }

    public class ViewHolder {
        public TextView nameText;
        public TextView dataText1;
        public TextView dataText2;
        public TextView dataText3;
        public TextView dataText4;
        public TextView timeText;
    }

    /**
     * A null or empty list leaves the adapter empty; notifyDataSetChanged runs in every case so
     * the view redraws.
     */
    public void setData(ArrayList<BoxOfficeBean.Data> list) {
        mList.clear();
        if (list != null && list.size() > 0) mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is reused only when it carries a holder tag. Otherwise a new row is inflated with
        // the parent for its layout params but is not attached.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_boxoffice, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.adapter_boxoffice_name_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.adapter_boxoffice_time_text);
            holder.dataText1 = (TextView) convertView.findViewById(R.id.adapter_boxoffice_data1);
            holder.dataText2 = (TextView) convertView.findViewById(R.id.adapter_boxoffice_data2);
            holder.dataText3 = (TextView) convertView.findViewById(R.id.adapter_boxoffice_data3);
            holder.dataText4 = (TextView) convertView.findViewById(R.id.adapter_boxoffice_data4);
            convertView.setTag(holder);
        }

        BoxOfficeBean.Data obj = mList.get(position);
        holder.nameText.setText(obj.name);
        holder.dataText1.setText(obj.data1);
        holder.dataText2.setText(obj.data2);
        holder.dataText3.setText(obj.data3);

        // The fourth field is hidden when empty and made visible again otherwise, since a recycled
        // row may have hidden it for an earlier item.
        if (TextUtils.isEmpty(obj.data4)) {
            holder.dataText4.setVisibility(View.GONE);
        } else {
            holder.dataText4.setVisibility(View.VISIBLE);
            holder.dataText4.setText(obj.data4);
        }

        holder.timeText.setText(obj.movieday);
        return convertView;
    }
}
