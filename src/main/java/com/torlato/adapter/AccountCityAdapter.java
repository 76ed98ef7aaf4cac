/*
 * Fills each row of a list with the name of one CityBean.CityData item, inflating a single-text
 * row layout.
 */
package com.torlato.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.model.CityBean;
import com.torlato.movie.R;

public class AccountCityAdapter extends BaseListAdapter<CityBean.CityData> {
	/**
	 * When true, rows inflated afterwards lose their text drawables; set it before the list first
	 * asks for views, since rows already created keep theirs.
	 */
	private boolean mIsCity;

	public void setIsCity(boolean isCity) {
		mIsCity = isCity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nickText;
		if (convertView != null && convertView.getTag() != null) {
			nickText = (TextView) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getAppContext()).inflate(
					R.layout.adapter_account_city, parent, false);
			nickText = (TextView) convertView
					.findViewById(R.id.adapter_account_city_text);
			if (mIsCity) {
				nickText.setCompoundDrawables(null, null, null, null);
			}
		}
		nickText.setText(items.get(position).name);
		return convertView;
	}
}
