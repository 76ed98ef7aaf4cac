/*
 * Shows a private chat as a list of text bubbles, choosing a received or sent row layout from each
 * message's direct flag. A row's layout is picked only when it is first inflated, so the two view
 * types stop ListView from reusing a received row for a sent message. On each bind it fills the
 * text and avatar and shows a timestamp when the gap from the previous message exceeds three
 * minutes. Sent rows also show send progress or status, and tapping the avatar opens that
 * contact's home page.
 */
package com.torlato.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.model.ContactInfo;
import com.torlato.model.PrivateMessage;
import com.torlato.movie.MyHomeActivity;
import com.torlato.movie.R;
import com.torlato.utils.DateUtil;
import com.torlato.widget.RoundImageView;

import net.tsz.afinal.FinalBitmap;

public class MessageAdapter extends BaseListAdapter<PrivateMessage> {

	static class ViewHolder {
		RoundImageView head_iv;
		EmojiTextView tv;
		ProgressBar pb;
		ImageView staus_iv;
		TextView size;
		TextView tv_ack;
		TextView time;

	}

	private Context mContext;
	private LayoutInflater inflater;
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	private static final int MESSAGE_TYPE_SENT_TXT = 1;

	public MessageAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		// direct 0 maps to MESSAGE_TYPE_SENT_TXT (1) and any other value to MESSAGE_TYPE_RECV_TXT
		// (0); createViewByMessage makes the same split when it picks a layout.
		PrivateMessage message = getItem(position);

		{
			// 文本消息
			return message.direct == 0 ? 1 : 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Stays 0 for the first row, so that row shows its timestamp whenever its msgTime is above
		// three minutes.
		long prevTime = 0;
		if(position > 0){
			PrivateMessage prev_message = getItem(position - 1);
			prevTime = prev_message.msgTime;
		}
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// inflate出需要显示的View
			convertView = createViewByMessage(getItem(position));
			
			viewHolder.head_iv = (RoundImageView) convertView.findViewById(R.id.chat_iv_userhead);
			
			viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.chat_pb_sending);
			viewHolder.staus_iv = (ImageView) convertView.findViewById(R.id.chat_msg_status);
			viewHolder.time = (TextView) convertView.findViewById(R.id.chat_timestamp);
			viewHolder.tv = (EmojiTextView) convertView.findViewById(R.id.chat_tv_chatcontent);
			viewHolder.tv_ack = (TextView) convertView.findViewById(R.id.chat_tv_ack);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final PrivateMessage message = getItem(position);

		if (message != null) {
			viewHolder.tv.setText(message.content);
			FinalBitmap.getInstance().display(viewHolder.head_iv,message.headUrl, null, R.drawable.head_default_unpress,viewHolder.head_iv.getWidth(),viewHolder.head_iv.getHeight());
			
			// The gap is in milliseconds, e.g. 179,000 ms after the previous message hides the
			// time and 181,000 ms shows it.
			if(message.msgTime - prevTime > 60*3*1000){
				//当前时刻和上一次发送消息时刻时间间隔超过3分钟,显示时间
				viewHolder.time.setVisibility(View.VISIBLE);
				viewHolder.time.setText(DateUtil.timeWithYearMothDate(mContext,message.msgTime));
			}else{
				viewHolder.time.setVisibility(View.GONE);
			}
			
			if(getItemViewType(position) == MESSAGE_TYPE_SENT_TXT){
				setMessgeStaus(viewHolder, message);
			}

			// The listener reads the message from the tag, so a recycled avatar opens the contact
			// bound most recently.
			viewHolder.head_iv.setTag(message);
			viewHolder.head_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PrivateMessage privateMessage = (PrivateMessage)v.getTag();
					ContactInfo item = new ContactInfo(privateMessage);
					Intent intent = new Intent(mContext, MyHomeActivity.class);
					intent.putExtra("contact", item);

					if (mContext instanceof Activity) {
						((Activity) mContext).startActivity(intent);
					} else {
						// Starting an activity from a context that is not an Activity requires
						// FLAG_ACTIVITY_NEW_TASK.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}
	
	private View createViewByMessage(PrivateMessage message) {
		View view = null;
		// Both branches inflate the same way: direct 1 gives the received layout and any other
		// value gives the sent layout.
		switch (message.mType) {
		case 0:
			view = message.direct == 1 ? inflater.inflate(R.layout.row_received_text, null) : inflater.inflate(R.layout.row_send_text, null);
			
			break;
		default:
			view = message.direct == 1 ? inflater.inflate(R.layout.row_received_text, null) : inflater.inflate(R.layout.row_send_text, null);
		}
		return view;
	}
	
	private void setMessgeStaus(ViewHolder holder,PrivateMessage message){
		// Status 1 shows the progress bar, 2 shows the status icon, and any other value hides
		// both.
		switch(message.status){
			case 1 :
				holder.staus_iv.setVisibility(View.GONE);
				holder.pb.setVisibility(View.VISIBLE);
				break;
			case 2 :
				holder.staus_iv.setVisibility(View.VISIBLE);
				holder.pb.setVisibility(View.GONE);
				break;
			default:
				holder.staus_iv.setVisibility(View.GONE);
				holder.pb.setVisibility(View.GONE); 
				break;
		}
		
	}

}
