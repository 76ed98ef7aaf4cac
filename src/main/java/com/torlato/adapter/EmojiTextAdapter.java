/*
 * Shows a list of strings in EmojiTextView rows, reusing each row's EmojiTextViewHolder from its
 * tag. It also holds an enabled flag that callers set and read back.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.R;

public class EmojiTextAdapter extends BaseListAdapter<String> {
	private boolean enabled;
	private Context context;
	
	public EmojiTextAdapter(Context context) {
		this.context = context;
	}
	
	public void setEnabled(boolean b) {
		enabled = b;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiTextViewHolder holder = null;
		if (convertView == null) {
			holder = new EmojiTextViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji_text, parent, false);
			holder.text = (EmojiTextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (EmojiTextViewHolder) convertView.getTag();
		}
		// The generic base adapter returns getItem as a String, so no cast is needed.
		holder.text.setText(getItem(position));
		return convertView;
	}
}
