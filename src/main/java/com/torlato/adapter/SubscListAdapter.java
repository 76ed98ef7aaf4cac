/*
 * Shows subscribed episodes, one row per MySubscribeListModel, with cover, title, show time and
 * state. getView reuses row views through SubViewHolder, and updateView fills them in. In edit
 * mode each row shows a checkbox whose state lives in the model's ischecked field, so it survives
 * view recycling. setEditing and changeSelectedAllStatus change those fields and redraw the list.
 */
package com.torlato.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.MySubscribeListModel;
import com.torlato.movie.R;
import com.torlato.utils.TimeUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 预约剧集适配器
 *
 */
public class SubscListAdapter extends CommonEditAdapter {


    /**
     * Set on every row's checkbox at bind time; the checkbox tag gives it that row's model.
     */
    private CompoundButton.OnCheckedChangeListener checkedchangelistener;
    private boolean editing = false;
    private AbsListView mListView = null;

    /**
     * 多选监听器
     *
     * @param checkedchangelistener
     */
    public void setCheckedchangelistener(CompoundButton.OnCheckedChangeListener checkedchangelistener) {
        this.checkedchangelistener = checkedchangelistener;
    }


    /**
     * A recycled convertView already holds its holder in the tag, so the view lookups run only
     * when a row is first inflated.
     */
    public View getView(int index, View convertView, ViewGroup parent) {
        SubViewHolder holder;
        if (convertView == null) {
            holder = new SubViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.subsc_item_layout, null);
            holder.selcheckbox = (CheckBox) convertView.findViewById(R.id.selcheckbox);
            holder.subsc_img = (ImageView) convertView.findViewById(R.id.subsc_img);
            holder.name_text = (TextView) convertView.findViewById(R.id.subsc_name_text);
            holder.time_text = (TextView) convertView.findViewById(R.id.subsc_time_text);
            holder.state_text = (TextView) convertView.findViewById(R.id.subsc_state_text);
            convertView.setTag(holder);
        } else {
            holder = (SubViewHolder) convertView.getTag();
        }
        updateView(holder, index, parent);
        return convertView;
    }

    private void updateView(SubViewHolder holder, int index, ViewGroup parent) {
        // Items must be MySubscribeListModel for this cast.
        MySubscribeListModel info = (MySubscribeListModel) getItem(index);
        if (info != null) {

            holder.selcheckbox.setTag(info);
            holder.name_text.setText(info.getInfo().getTitle());
            // Show time is in seconds and is multiplied by 1000 to get milliseconds. For example,
            // 1500000000 becomes 1500000000000 before it is formatted as year-month-day
            // hour:minute.
            holder.time_text.setText(TimeUtils.formatTime(info.getInfo().getShowTime().longValue() * 1000L, "yyyy-MM-dd HH:mm"));
            FinalBitmap.getInstance().display(holder.subsc_img, info.getInfo().getCover(), R.drawable.item_default_imgbg, R.drawable.item_default_imgbg);
            holder.state_text.setText(info.getInfo().getState());

            holder.selcheckbox.setVisibility(editing ? View.VISIBLE : View.GONE);
            // Checked state comes from the model, not the view. The listener set on an earlier
            // bind is still attached here, so rebinding a recycled row can call it with this row's
            // model.
            holder.selcheckbox.setChecked(info.ischecked);
            holder.selcheckbox.setOnCheckedChangeListener(checkedchangelistener);

        }
    }

    // 设置listView
    public void setListView(AbsListView listView) {
        // A null list view is ignored and the earlier one is kept.
        if (listView != null) {
            mListView = listView;
        }
    }

    /**
     * 设置编辑的模式
     *
     * @param editing
     */
    public void setEditing(boolean editing) {
        // Nothing happens if the mode is unchanged. Leaving edit mode clears every selection,
        // which also redraws; entering edit mode only redraws, so the checkboxes appear.
        if (this.editing != editing) {
            this.editing = editing;
            if (!editing) {
                changeSelectedAllStatus(false);
            } else {
                notifyDataSetChanged();
            }

        }
    }


    /**
     * 改变所有item的选中状态
     *
     *
     * @param isSelectedAll
     */
    public void changeSelectedAllStatus(boolean isSelectedAll) {
        // Sets ischecked on every item and then redraws once; every item must be a
        // MySubscribeListModel.
        int total = getCount();
        for (int i = 0; i < total; i++) {
            MySubscribeListModel data = (MySubscribeListModel) getItem(i);
            data.ischecked = isSelectedAll;
        }
        notifyDataSetChanged();
    }

    /**
     * 获取数据列表
     *
     * @return
     */
    public ArrayList<?> getData() {
        // Returns the adapter's own list, so changes to it change what the adapter holds.
        return items;
    }

    public class SubViewHolder {
        public CheckBox selcheckbox;
        public ImageView subsc_img;
        public TextView name_text;
        public TextView time_text;
        public TextView state_text;

    }
}
