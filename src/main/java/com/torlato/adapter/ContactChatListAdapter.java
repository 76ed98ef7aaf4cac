/*
 * Shows contacts as chat threads. It reuses ContactListAdapter's row inflation but overrides
 * updateView: the gender/age badge is hidden, and the last private message and its formatted time
 * are shown instead. Each row's checkbox state lives on its ContactInfo. onCheckedChanged updates
 * that state before passing the change on to the CommonEditAdapter listener.
 */
package com.torlato.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.torlato.model.ContactInfo;
import com.torlato.model.PrivateMessage;
import com.torlato.movie.R;
import com.torlato.utils.DateUtil;

import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class ContactChatListAdapter extends ContactListAdapter{
	
	@Override
	public void updateView(final ViewHolder holder,int position,ViewGroup parent){
		holder.middle.setVisibility(View.GONE);
		ContactInfo data = (ContactInfo) getItem(position);
		FinalBitmap.getInstance().display(holder.headicon, data.headurl, null, R.drawable.signup_user_icon,holder.headicon.getWidth(),holder.headicon.getHeight());
		holder.topLeft.setText(data.username);
		// Clears any compound drawables on the time view that were left from an earlier bind of
		// this recycled row.
		holder.topRight.setCompoundDrawables(null, null, null,null);
		PrivateMessage message= data.lastMessage;
		// Without a last message, bottomLeft and topRight are cleared of the recycled row's old text.
		if(message!=null&&message.content!=null){
			holder.bottomLeft.setText(message.content);
			Date date =new Date(message.msgTime);
			holder.topRight.setText(""+DateUtil.formatDateToString(date.getTime()));
		}else{
			holder.bottomLeft.setText("");
			holder.topRight.setText("");
		}
		// The tag lets onCheckedChanged find this row's ContactInfo. It is set before setChecked,
		// because setChecked can call the listener attached in getView right away, and that call
		// must update the new item rather than the row's previous one.
		holder.checkedbox.setTag(data);
		holder.checkedbox.setChecked(data.isChecked);
		// Checkboxes are shown only while the inherited editing flag is set.
		holder.checkedbox.setVisibility(editing ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This reads the ContactInfo that updateView tagged on the checkbox, so the user's choice
		// is written back to the item and survives row reuse.
		ContactInfo data = (ContactInfo) buttonView.getTag();
		data.isChecked = isChecked;
		super.onCheckedChanged(buttonView, isChecked);
	}

}
