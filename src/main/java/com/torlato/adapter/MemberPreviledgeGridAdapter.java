/*
 * Fills the member privilege grid with plain TextViews built in code. Each cell takes its label
 * from the member_previledge_items string array and its top icon from the same position in resId.
 */
package com.torlato.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.movie.R;

import java.util.Arrays;

public class MemberPreviledgeGridAdapter extends ListViewAdapter {

	public MemberPreviledgeGridAdapter(Context context) {
		super(context);
		String[] arrays = context.getResources().getStringArray(R.array.member_previledge_items);
		replaceItems(Arrays.asList(arrays));
	}

	/**
	 * Ordered to match member_previledge_items by position; any position past its eight entries
	 * throws ArrayIndexOutOfBoundsException.
	 */
	int[] resId = {R.drawable.qiangxiankan_icon,R.drawable.pianku_icon,R.drawable.sale_icon,R.drawable.noad_icon,
			R.drawable.dianbo_icon,R.drawable.watchstar_icon,R.drawable.moreright_icon,R.drawable.zungui_icon};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Styling runs only when a cell is first created; recycled cells just get new text and a
		// new icon.
		if(convertView == null){
			textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(parent.getResources().getColor(R.color.textview_color_gray_normal));
			textView.setPadding(0, getPx(15), 0, getPx(14));
			textView.setCompoundDrawablePadding(getPx(10));
			textView.setBackgroundResource(R.color.torlato_bg);
			convertView = textView;
		}
		textView = (TextView)convertView;
		String str = (String)getItem(position);
		textView.setText(str);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, resId[position], 0, 0);
		return convertView;
	}
	
	/**
	 * Treats the argument as dp and returns whole pixels, e.g. 15 at density 2.0 gives 30.
	 */
	private int getPx(int px){
		return (int) TypedValue.
	            applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, mContext.getResources().getDisplayMetrics());
	}
}
