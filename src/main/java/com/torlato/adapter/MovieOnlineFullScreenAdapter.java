/*
 * Binds online users to rows of a full-screen list: avatar, name with a gender icon, VIP crown,
 * follow image, and a divider under every row except the last. It also declares
 * FollowChangeListener, the callback that both online adapters use to report follow taps. Rows are
 * recycled through a ViewHolder tag, and the follow image is hidden on the signed-in user's own
 * row.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.OnlineUserList;
import com.torlato.movie.R;
import com.torlato.widget.UserHeadWidget;

import net.tsz.afinal.FinalBitmap;

public class MovieOnlineFullScreenAdapter extends BaseListAdapter<OnlineUserList.OnlineUser> {

    /**
     * Receives the user whose follow image was tapped. The adapter changes no relation state
     * itself; the implementer handles that.
     */
    public interface FollowChangeListener {

        void onFolloChange(OnlineUserList.OnlineUser user);
    }

    private Context mContext;

    private FollowChangeListener onChangeListener;

    public MovieOnlineFullScreenAdapter(Context context) {
        super();
        mContext = context;
    }

    public void setFollowChangeListener(FollowChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_online_full_screen, parent, false);
            holder = new ViewHolder();
            holder.avatar = (UserHeadWidget) view.findViewById(R.id.avatar);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.follow = (ImageView) view.findViewById(R.id.follow);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OnlineUserList.OnlineUser info = getItem(position);
        FinalBitmap.getInstance().display(holder.avatar.getImageView(), info.headurl);
        holder.name.setText(info.username);
        // Only the exact gender "F" selects the female icon, and every other value falls back to
        // the male icon.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable("F".equals(info.gender) ? R.drawable.details_icon_woman : R.drawable
                        .details_icon_man), null);
        // Any non-zero relation shows the followed image.
        if (info.relation != 0) {
            holder.follow.setImageResource(R.drawable.chat_follow_down);
        } else {
            holder.follow.setImageResource(R.drawable.chat_follow_up);
        }
        if (info.viptype == 1) {
            holder.avatar.showCrown(true);
        } else {
            holder.avatar.showCrown(false);
        }
        // For example, with 5 users the row at position 4 gives 4 + 1 == 5, so its divider is
        // hidden.
        holder.divider.setVisibility(position + 1 == getCount() ? View.INVISIBLE : View.VISIBLE);
        // The item itself is the tag, so a tap reports the user bound at the row's latest rebind
        // without a position lookup.
        holder.follow.setTag(info);
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineUserList.OnlineUser info = (OnlineUserList.OnlineUser) v.getTag();
                if (onChangeListener != null) {
                    onChangeListener.onFolloChange(info);
                }
            }
        });
        holder.avatar.setTag(info);
        // uid must be non-null here. INVISIBLE keeps the row layout unchanged for the user's own
        // entry.
        if (info.uid.equals(LoginManagerNew.getInstance().getUserId())) {
            holder.follow.setVisibility(View.INVISIBLE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class ViewHolder {
        UserHeadWidget avatar;
        TextView name;
        ImageView follow;
        //每个item自带一条分割线，最后一项隐藏
        View divider;
    }
}
