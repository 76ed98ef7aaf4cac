/*
 * Lists online users with avatar, name, a gender icon and a relation icon that reports taps to an
 * OnUserClickListener. Each bind stores the user on the relation icon's tag, and the click handler
 * reads the listener field only when tapped, so a listener set after binding still receives
 * clicks.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.manager.UserManager;
import com.torlato.model.OnlineUserList.OnlineUser;
import com.torlato.widget.UserHeadWidget;
import image.loader.core.ImageLoader;

/**
 * 在线用户列表的Adapter
 */
public class OnlineUserAdapter extends BaseListAdapter<OnlineUser> {

	private Context context;
	OnUserClickListener listener;

	public OnlineUserAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 设置关注按钮的监听器
	 */
	public void setOnUserClickListener(OnUserClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context c = parent.getContext();
		OnlineUserViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.activity_online_user_list_item, parent,
							false);
			holder = new OnlineUserViewHolder(this);
			holder.avatar = (UserHeadWidget) convertView
					.findViewById(R.id.user_avatar);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.relationIcon = (ImageView) convertView
					.findViewById(R.id.user_relation);
			holder.divider = convertView.findViewById(R.id.item_divider);
			convertView.setTag(holder);
		} else {
			holder = (OnlineUserViewHolder) convertView.getTag();
		}

		OnlineUser user = getItem(position);
		ImageLoader.getInstance().displayImage(holder.avatar.getImageView(),
				user.headurl);
		holder.nameText.setText(user.username);
		// Only gender "F" picks the female icon; any other value, including null, picks the male
		// one.
		Drawable drawable = c.getResources().getDrawable(
				"F".equals(user.gender) ? R.drawable.com_gender_female
						: R.drawable.com_gender_male);
		holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);
		// A nonzero relation shows the add icon, and 0 shows the added icon.
		if (user.relation != 0) {
			holder.relationIcon.setImageResource(R.drawable.com_user_add);
		} else {
			holder.relationIcon.setImageResource(R.drawable.com_user_added);
		}
		if (user.viptype == 1) {
			holder.avatar.setSquare(true);
		} else {
			holder.avatar.setSquare(false);
		}
		// Hides the divider under the last row: with 5 users, only position 4 has none.
		holder.divider.setVisibility(position + 1 == getCount() ? View.INVISIBLE
				: View.VISIBLE);
		holder.relationIcon.setTag(user);

		// A new listener is attached on every bind; it takes the user from the view's tag rather
		// than from this scope.
		holder.relationIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnlineUser user = (OnlineUser) v.getTag();
				if (null != listener) {
					listener.onUserClick(user);
				}
			}
		});
		holder.avatar.setTag(user);

		// The relation icon is hidden on the current user's own row; uid must be non-null here.
		if (user.uid.equals(UserManager.getInstance().getUserId())) {
			holder.relationIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.relationIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
