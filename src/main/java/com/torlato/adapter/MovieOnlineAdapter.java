/*
 * Binds each online user to a list row showing avatar, name with a gender icon, signature, VIP
 * crown and a follow image. getView inflates a row once, keeps its child views in a ViewHolder
 * tag, and rebinds them whenever the row is recycled. Taps on the follow image go to the listener
 * set with setFollowChangeListener. Taps on the avatar open either the signed-in user's own home
 * screen or the tapped user's page. The follow image is hidden on the signed-in user's own row.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactInfo;
import com.torlato.model.OnlineUserList;
import com.torlato.movie.MyHomeActivity;
import com.torlato.movie.R;
import com.torlato.utils.UriHelper;
import com.torlato.widget.UserHeadWidget;

import java.lang.ref.SoftReference;

import net.tsz.afinal.FinalBitmap;

public class MovieOnlineAdapter extends ListViewAdapter {

    /**
     * The listener type is shared with the full-screen adapter, so one handler can serve both
     * lists; while it is null, follow taps do nothing.
     */
    private MovieOnlineFullScreenAdapter.FollowChangeListener onChangeListener;

    static class ViewHolder {
        UserHeadWidget mUserImage;
        TextView mUserName;
        ImageView mFollow;
        TextView mSign;
    }

    private SoftReference<Bitmap> mStarBitmapSoft;

    /**
     * Only the first call stores a bitmap, and later calls are ignored. The soft reference lets
     * the bitmap be freed under memory pressure.
     */
    public void setStarBitmap(Bitmap bitmap) {
        if (mStarBitmapSoft == null) {
            mStarBitmapSoft = new SoftReference<Bitmap>(bitmap);
        }
    }

    public MovieOnlineAdapter(Context context) {
        super(context);
    }

    public void setFollowChangeListener(MovieOnlineFullScreenAdapter.FollowChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.movie_online_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.mUserImage = (UserHeadWidget) convertView.findViewById(R.id.movie_danmu_item_user_image);
            viewHolder.mUserName = (TextView) convertView
                    .findViewById(R.id.movie_danmu_item_user_name_text);
            viewHolder.mFollow = (ImageView) convertView.findViewById(R.id.img_follow);
            viewHolder.mSign = (TextView) convertView.findViewById(R.id.tv_sign);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items are cast here, so every item in this adapter must be an OnlineUser.
        OnlineUserList.OnlineUser info = (OnlineUserList.OnlineUser) this.getItem(position);
        // An empty or null URL shows the default head at once. Otherwise the image is loaded into
        // the avatar with the same default drawable and the widget's current size.
        if (TextUtils.isEmpty(info.headurl)) {
            viewHolder.mUserImage.getImageView().setImageResource(R.drawable.head_default_unpress);
        } else {
            FinalBitmap.getInstance().display(viewHolder.mUserImage.getImageView(), info.headurl,
                    null, R.drawable.head_default_unpress, viewHolder.mUserImage.getWidth(),
                    viewHolder.mUserImage.getHeight());
        }

        String name = info.username;
        viewHolder.mUserName.setText(name);
        // Only the exact value "F" picks the female icon; any other value, including null, shows
        // the male icon.
        if ("F".equals(info.gender)) {
            viewHolder.mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
                            .getResources().getDrawable(R.drawable.details_icon_woman), null);
        } else {
            viewHolder.mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
                            .getResources().getDrawable(R.drawable.details_icon_man), null);
        }
        viewHolder.mSign.setText(info.word);
        // Any non-zero relation shows the followed image, and zero shows the not-followed image.
        if (info.relation != 0) {
            viewHolder.mFollow.setImageResource(R.drawable.chat_follow_down);
        } else {
            viewHolder.mFollow.setImageResource(R.drawable.chat_follow_up);
        }
        if (info.viptype == 1) {
            viewHolder.mUserImage.showCrown(true);
        } else {
            viewHolder.mUserImage.showCrown(false);
        }
        // The listener reads the position from the tag rather than capturing it, so a tap fetches
        // the item at whatever position the recycled row was last bound to.
        viewHolder.mFollow.setTag(position);
        viewHolder.mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (int) v.getTag();
                OnlineUserList.OnlineUser info = (OnlineUserList.OnlineUser) getItem(p);
                if (onChangeListener != null) {
                    onChangeListener.onFolloChange(info);
                }
            }
        });

        viewHolder.mUserImage.setTag(position);
        viewHolder.mUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while looking up the item or starting a screen is caught, and the
                // tap then has no effect.
                try {
                    int p = (int) v.getTag();
                    OnlineUserList.OnlineUser info = (OnlineUserList.OnlineUser) getItem(p);
                    // uid must not be null here. The user's own row opens MyHomeActivity with the
                    // user wrapped as a ContactInfo extra, and other users open through their uri.
                    if (info.uid.equals(LoginManagerNew.getInstance().getUserId())) {
                        Intent intent = new Intent(mContext, MyHomeActivity.class);
                        ContactInfo contactInfo = new ContactInfo(info);
                        intent.putExtra("contact", contactInfo);
                        mContext.startActivity(intent);
                    } else {
                        UriHelper.startActivity(mContext, info.uri);
                    }
                } catch (Exception e) {
                }
            }
        });
        // INVISIBLE rather than GONE keeps the row's layout the same as on other users' rows.
        if (info.uid.equals(LoginManagerNew.getInstance().getUserId())) {
            viewHolder.mFollow.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mFollow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
