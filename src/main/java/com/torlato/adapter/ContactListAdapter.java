/*
 * Displays contacts from BaseListAdapter's items as rows with an avatar, a name, a gender/age
 * badge, a text line and a selection checkbox. getView builds a holder once per inflated row,
 * wires its checkbox to this adapter, and then calls updateView, which subclasses override to
 * change what a row shows. The shared state is the editing flag and each ContactInfo's isChecked.
 * setEditing and changeSelectedAllStatus change that state and then redraw the list with
 * notifyDataSetChanged.
 */
package com.torlato.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.model.ContactInfo;
import com.torlato.movie.R;
import com.torlato.widget.RoundImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ContactListAdapter extends CommonEditAdapter {
	
	/**
	 * This updateView never reads the flag; ContactChatListAdapter uses it to show or hide row
	 * checkboxes.
	 */
	protected boolean editing =false;

	 class ViewHolder {
		RoundImageView headicon;
		TextView topLeft;
		TextView middle;
		EmojiTextView bottomLeft;
		TextView topRight;
		CheckBox checkedbox;
	}

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 	ViewHolder holder;
	 	if (convertView == null) {
	 		holder = new ViewHolder();
	 		// Inflating against the parent with attachToRoot false gives the row the list's layout
	 		// params without adding the row to the list.
	 		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent,false);
	 		holder.headicon = (RoundImageView) convertView.findViewById(R.id.contact_headicon);
	 		holder.topLeft = (TextView) convertView.findViewById(R.id.contact_top_left);
	 		holder.middle = (TextView) convertView.findViewById(R.id.contact_middle);
	 		holder.bottomLeft = (EmojiTextView) convertView.findViewById(R.id.contact_bottom_left);
	 		holder.topRight = (TextView) convertView.findViewById(R.id.contact_top_right);
	 		holder.checkedbox = (CheckBox) convertView.findViewById(R.id.selectedbutton);
	 		// The listener is attached once, when the row is inflated. Every later check change on
	 		// this row then reaches CommonEditAdapter.onCheckedChanged.
	 		holder.checkedbox.setOnCheckedChangeListener(this);
	 		convertView.setTag(holder);
	 	} else {
	 		holder = (ViewHolder) convertView.getTag();
	 	}
	 	updateView(holder,position,parent);
	 	return convertView;
	 }
	 
	 public void updateView(ViewHolder holder,int position,ViewGroup parent){
	 	ContactInfo data = (ContactInfo) getItem(position);
		FinalBitmap.getInstance().display(holder.headicon, data.headurl, null, R.drawable.signup_user_icon,holder.headicon.getWidth(),holder.headicon.getHeight());
		holder.topLeft.setText(data.username);
		// Any non-empty gender other than "M" gets the girl icon; an empty gender clears the
		// icon and background.
		if(!TextUtils.isEmpty(data.gender)){
			if(data.gender.equals("M")){
				holder.middle.setCompoundDrawablesWithIntrinsicBounds(parent.getContext().getResources().getDrawable(R.drawable.icon_boy), null, null,null);
				holder.middle.setBackgroundResource(R.drawable.contact_button_round_blue);
			}else{
				holder.middle.setCompoundDrawablesWithIntrinsicBounds(parent.getContext().getResources().getDrawable(R.drawable.icon_girl), null, null,null);
				holder.middle.setBackgroundResource(R.drawable.contact_button_round_pink);
			}
		}else{
			holder.middle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.middle.setBackgroundResource(0);
		}
		// A null or empty age shows a fixed placeholder text instead of a blank badge.
		if(TextUtils.isEmpty(data.age)){
			holder.middle.setText("未知");
		}else{
			holder.middle.setText(data.age);
		}
		holder.bottomLeft.setText(data.word);
		// setChecked can trigger the listener attached in getView, so rebinding a row can also
		// forward a change to the external listener.
		holder.checkedbox.setChecked(data.isChecked);
	 }

	/**
	 * The list is redrawn only when the flag actually changes; repeating the same value does
	 * nothing.
	 */
	public void setEditing(boolean isEditing){
		if(this.editing != isEditing){
			this.editing=isEditing;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Every one of the getCount() items is cast to ContactInfo and given the same isChecked value,
	 * and the list is then redrawn once.
	 */
	public void changeSelectedAllStatus(boolean isSelectedAll) {
		ContactInfo data = null;
		int tc = getCount();
		for (int i = 0; i < tc; i++) {
			data = (ContactInfo) getItem(i);
			data.isChecked = isSelectedAll;
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the inherited items list reference itself, so changes made through it affect this
	 * adapter's data.
	 */
	public ArrayList<?> getData(){
		return items;
	}
}
