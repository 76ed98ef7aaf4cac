/*
 * Lists VIP plans, one row per VipInfo. Each row shows the plan name and current price in two
 * colors, the original price struck through, and a button whose label depends on the user's VIP
 * status. The user defaults to the locally stored account when the adapter is built and can be
 * replaced through setUserInfo. Rows read the user on each bind, so the list must be redrawn after
 * a change to show the new label.
 */
package com.torlato.adapter;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.application.XKApplication;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.VipInfo;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.R;

public class MemberPriceListAdapter extends BaseListAdapter<VipInfo>{
	private String priceText = XKApplication.getAppContext().getString(R.string.member_center_price_text1);
	private String oldPriceText = XKApplication.getAppContext().getString(R.string.member_center_price_text2);
	private String discountText = XKApplication.getAppContext().getString(R.string.member_center_discount_text);
	/**
	 * Read once at construction; null means no account and gives the open-VIP label.
	 */
	private TorlatoUserInfo userInfo = LoginManagerNew.getInstance().getLocalAccount();
	
	public void setUserInfo(TorlatoUserInfo userInfo){
		this.userInfo = userInfo;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_member_price, null);			
			//按钮
			viewholder.imageMore = (TextView) convertView
					.findViewById(R.id.img_arrow);
			//套餐时长
			viewholder.memDuration = (TextView) convertView
					.findViewById(R.id.member_duration);			
			//原始价格
			viewholder.priceOrigin = (TextView) convertView
					.findViewById(R.id.price_origin);
			// The paint flag stays on the recycled view, so it is set only when the row is
			// created.
			viewholder.priceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		VipInfo info = getItem(position);
		// The plan name is in gray3 and the price, with "元" appended, is in yellow.
		viewholder.memDuration.setText(getTextSpannable(info.name, info.rprice + "元", R.color.torlato_gray3, R.color.movie_yellow_text));

		viewholder.priceOrigin.setText(String.format(oldPriceText, info.oprice));
		// The plan is stored on the button so a click handler can tell which row was chosen.
		viewholder.imageMore.setTag(info);
		if(userInfo != null){
			if(userInfo.isVip()){
				viewholder.imageMore.setText(R.string.renew);
			}else{
				viewholder.imageMore.setText(R.string.open_vip);
			}
		}else{
			viewholder.imageMore.setText(R.string.open_vip);
		}
		return convertView;
	}
	
	/**
	 * @param header	需要设置颜色的字体
	 * @param content	显示的字符串
	 * @param headerColorId	header 字段的颜色
	 * @param contentColorId	content 字段的颜色
	 * */
	protected SpannableStringBuilder getTextSpannable(String header, String content, int headerColorId, int contentColorId){
		SpannableStringBuilder style = new SpannableStringBuilder(header + content);
		style.setSpan(new ForegroundColorSpan(XKApplication.getAppContext().getResources().getColor(headerColorId)), 0, header.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The content span ends one before the total length. For example, header "月卡" and content
		// "30元" give length 5, so the span covers 2 up to 4 and the last character gets no content
		// color.
		style.setSpan(new ForegroundColorSpan(XKApplication.getAppContext().getResources().getColor(contentColorId)), header.length(), style.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	class ViewHolder {
		/**按钮*/
		TextView imageMore;
		/**套餐名称*/
		TextView memDuration;
		/**原始价格*/
		TextView priceOrigin;
	}
}
