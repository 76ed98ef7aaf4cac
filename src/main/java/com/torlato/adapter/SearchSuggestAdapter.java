/*
 * Shows search suggestion strings with the first occurrence of the current keyword colored. Rows
 * are inflated once and recycled through a SearchSuggestViewHolder; the highlight is rebuilt on
 * every bind from a new SpannableString, so no color carries over from a recycled row.
 */
package com.torlato.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.R;

public class SearchSuggestAdapter extends BaseContextAdapter {
	private String keyword;

	public SearchSuggestAdapter(Context context) {
		super(context);
	}

	/**
	 * Must be called before rows are bound, since getView reads keyword without a null check; a
	 * new keyword shows on the next redraw.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchSuggestViewHolder holder;
		if (convertView == null) {
			holder = new SearchSuggestViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_suggest, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_suggest);
			convertView.setTag(holder);
		} else {
			holder = (SearchSuggestViewHolder) convertView.getTag();
		}
		String suggest = (String) getItem(position);
		SpannableString span = new SpannableString(suggest);
		int highLightColor = context.getResources().getColor(
				R.color.highlighted_text_color);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(highLightColor);
		// Case-sensitive, first match only; an empty keyword gives a start and an end of 0.
		int start = suggest.indexOf(keyword);
		int end = start + keyword.length();
		if (start != -1) {
			span.setSpan(colorSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		holder.textView.setText(span);

		return convertView;
	}
}
