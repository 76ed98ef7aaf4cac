/*
 * Backs a chat list of MovieDanmuInfo messages, held in a list the adapter owns that callers
 * append to, replace or trim from the front. Each row shows an avatar, a display name with a
 * gender icon, and the message text formatted by ChatUtils. Star and hao messages share one bitmap
 * supplied through setStarBitmap. Taps on the row body and on the avatar go to a
 * ChatOnClickListener, if one was set.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.model.MovieDanmuInfo;
import com.torlato.movie.R;
import com.torlato.utils.ChatUtils;
import com.torlato.widget.RoundImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ChatRoomAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MovieDanmuInfo> mInfoList = new ArrayList<MovieDanmuInfo>();
	/**
	 * Held softly, so the system may clear it under memory pressure; rows then fall back to the
	 * default head image.
	 */
	private SoftReference<Bitmap> mStarBitmapSoft;
	private ChatOnClickListener chatOnClickListener;

	public void setListener(ChatOnClickListener listener) {
		chatOnClickListener = listener;
	}

	/**
	 * Receives the message of the tapped row: onClickHeadImage for the avatar, onSelectContact for
	 * the text area.
	 */
	public interface ChatOnClickListener {
		void onClickHeadImage(MovieDanmuInfo movieDanmuInfo);

		void onSelectContact(MovieDanmuInfo movieDanmuInfo);
	}

	static class ViewHolder {
		RoundImageView mUserImage;
		TextView mUserName;
		EmojiTextView mDanmu;
		LinearLayout contentLayout;
	}

	public ChatRoomAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Appends in order after the existing messages; null or empty input changes nothing and
	 * triggers no refresh.
	 */
	public void addData(ArrayList<MovieDanmuInfo> list) {
		if (list != null && list.size() > 0) {
			for (MovieDanmuInfo info : list) {
				mInfoList.add(info);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Clears the current messages, then appends through addData; with null or empty input the list
	 * ends empty and no notifyDataSetChanged is issued.
	 */
	public void resetData(ArrayList<MovieDanmuInfo> list) {
		if (mInfoList != null && mInfoList.size() > 0) {
			mInfoList.clear();
		}
		addData(list);
	}

	public void setStarBitmap(Bitmap bitmap) {
		// Only the first bitmap is kept; later calls are ignored even if the earlier one has been
		// reclaimed.
		if (mStarBitmapSoft == null) {
			mStarBitmapSoft = new SoftReference<Bitmap>(bitmap);
		}
	}

	/**
	 * Trims from the front, dropping the oldest messages, only once the size exceeds maxCount.
	 * With 120 messages, maxCount 100 and removeCount 20, the first 20 go and 100 remain.
	 */
	public void removeData(int maxCount, int removeCount) {
		int nowSize = mInfoList.size();
		if (nowSize > maxCount) {
			Log.d("zj", "removeData nowSize: " + nowSize + ", maxCount: " + maxCount + ", removeCount: " + removeCount);
			while (removeCount > 0) {
				mInfoList.remove(0);
				removeCount--;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mInfoList == null ? 0 : mInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.movie_danmu_list_item_layout, parent, false);
			holder = new ViewHolder();
			holder.mUserImage = (RoundImageView) convertView
					.findViewById(R.id.movie_danmu_item_user_image);
			holder.mUserImage.setEdge(mContext.getResources().getDimension(
					R.dimen.chat_head_image_edge));
			holder.mUserImage.setEdge(mContext.getResources().getDimension(R.dimen.chat_head_image_edge));
			holder.mUserName = (TextView) convertView
					.findViewById(R.id.movie_danmu_item_user_name_text);
			holder.mDanmu = (EmojiTextView) convertView
					.findViewById(R.id.movie_danmu_item_user_danmu_text);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layuot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MovieDanmuInfo obj = (MovieDanmuInfo) getItem(position);
		// Ordinary users get their photo URL loaded, or the default head when the URL is empty.
		// Star and hao messages use the shared star bitmap, or the default when it is absent or
		// cleared.
		if (!obj.isStar() && !obj.isHao()) {
			if (TextUtils.isEmpty(obj.mPhotoUrl)) {
				holder.mUserImage
						.setImageResource(R.drawable.head_default_unpress);
			} else {
				FinalBitmap.getInstance().display(holder.mUserImage, obj.mPhotoUrl, null,
						R.drawable.head_default_unpress,
						holder.mUserImage.getWidth(), holder.mUserImage.getHeight());
			}
		} else {
			Bitmap bip = mStarBitmapSoft == null ? null : mStarBitmapSoft.get();
			if (bip == null) {
				holder.mUserImage
						.setImageResource(R.drawable.head_default_unpress);
			} else {
				holder.mUserImage.setImageBitmap(bip);
			}
		}

		String name = "";
		// The nickname is preferred, and the user name is the fallback when the nickname is empty.
		if (!TextUtils.isEmpty(obj.mNickName)) {
			name = obj.mNickName;
		} else {
			name = obj.mUserName;
		}
		holder.mUserName.setText(name);
		holder.mUserName.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.chat_head_name_padding));
		// Only a sex value equal to the female string resource gets the woman icon; any other
		// value, including null, gets the man icon.
		if (mContext.getResources().getString(R.string.female).equals(obj.mSex)) {
			holder.mUserName.setCompoundDrawablesWithIntrinsicBounds(null,
					null,
					mContext.getResources().getDrawable(R.drawable.details_icon_woman),
					null);
		} else {
			holder.mUserName.setCompoundDrawablesWithIntrinsicBounds(null,
					null,
					mContext.getResources().getDrawable(R.drawable.details_icon_man),
					null);
		}

		if (obj.isStar()) {

		} else if (obj.isOwn()) {
		} else {

		}
		holder.mDanmu.setText(ChatUtils.getChatContactFormat(obj.mContent));

		// Listeners are set on every bind and look up the item by the bound position when tapped,
		// doing nothing if no listener was set.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatOnClickListener != null) {
					chatOnClickListener.onSelectContact((MovieDanmuInfo) getItem(position));
				}
			}
		});

		holder.mUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatOnClickListener != null) {
					chatOnClickListener.onClickHeadImage((MovieDanmuInfo) getItem(position));
				}
			}
		});
		return convertView;
	}
}
