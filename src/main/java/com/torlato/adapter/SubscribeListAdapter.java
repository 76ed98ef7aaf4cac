/*
 * Lists subscribed courses with cover, title, show time and state, plus a checkbox shown only in
 * edit mode. Each item's checked flag lives on its MySubscribeListModel, and the checkbox carries
 * that model in its tag so the outside checked-change listener can tell which course changed.
 * Leaving edit mode clears every flag, and every item must be a MySubscribeListModel because
 * binding and setAllChecked cast to it.
 */
package com.torlato.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.model.MySubscribeListModel;
import com.torlato.utils.TimeUtils;
import image.loader.core.ImageLoader;

public class SubscribeListAdapter extends CheckableAdapter {

	private OnCheckedChangeListener checkedChangeListener;
	private boolean editMode = false;

	public SubscribeListAdapter() {
		super();
	}

	private AbsListView listView = null;

	private void bindSubscribe(SubscribeViewHolder holder, int position,
			ViewGroup parent) {
		MySubscribeListModel subscribe = (MySubscribeListModel) getItem(position);

		if (subscribe != null) {
			// The tag is set before setChecked, so a listener fired during binding sees this row's
			// model.
			holder.checkBox.setTag(subscribe);
			holder.titleText.setText(subscribe.getInfo().getTitle());
			// showTime is in seconds and is multiplied by 1000 to give milliseconds before
			// formatting.
			holder.timeText
					.setText(TimeUtils.formatTime(
							subscribe.getInfo().getShowTime() * 1000,
							"yyyy-MM-dd HH:mm"));

			ImageLoader.getInstance().displayImage(holder.cover,
					subscribe.getInfo().getCover(),
					R.drawable.com_icon_course_default,
					R.drawable.com_icon_course_default);

			holder.stateText.setText(subscribe.getInfo().getState());

			holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
			holder.checkBox.setChecked(subscribe.ischecked);
			holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
		}
	}

	public void setListView(AbsListView view) {
		if (view != null) {
			this.listView = view;
		}
	}

	public void setCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public void setEditMode(boolean edit) {
		// Repeating the current mode does nothing; turning edit mode off clears all checks, which
		// also refreshes the list.
		if (editMode != edit) {
			editMode = edit;
			if (!editMode) {
				setAllChecked(false);
			} else {
				notifyDataSetChanged();
			}

		}
	}

	public void setAllChecked(boolean isChecked) {
		// Sets the flag on every item, not only the visible rows, then redraws.
		int c = getCount();
		for (int i = 0; i < c; i++) {
			((MySubscribeListModel) getItem(i)).ischecked = isChecked;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscribeViewHolder holder = null;
		if (convertView == null) {
			holder = new SubscribeViewHolder(this);
			convertView = View.inflate(parent.getContext(),
					R.layout.com_activity_my_subscribe_list_item, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.cover);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.time_text);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.state_text);
			convertView.setTag(holder);
		} else {
			holder = (SubscribeViewHolder) convertView.getTag();
		}
		bindSubscribe(holder, position, parent);
		return convertView;
	}
}
