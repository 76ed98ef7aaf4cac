/*
 * Shows search results with the first match of the current keyword colored in the title, plus a
 * poster widget, actors, and area and genre text. The adapter is the click listener of both the
 * detail button and the poster's to-detail view; each carries its row's SearchResultInfo as tag,
 * and a click opens that item's uri through UriLauncher. setKeyword only stores the keyword, so it
 * shows on the next bind.
 */
package com.torlato.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.httprequest.SearchRequest;
import com.torlato.utils.UriLauncher;
import com.torlato.widget.TorlaToWidget;

public class SearchResultAdapter extends BaseContextAdapter implements
		View.OnClickListener {
	private String keyword;

	public SearchResultAdapter(Context context) {
		super(context);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder holder;
		if (convertView == null) {
			holder = new SearchResultViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_result, null);
			holder.posterWidget = (TorlaToWidget) convertView
					.findViewById(R.id.widget_poster);
			holder.titleText = (TextView) convertView
					.findViewById(2131493385);
			holder.actorsText = (TextView) convertView
					.findViewById(R.id.tv_actors);
			holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
			holder.areaTypeText = (TextView) convertView
					.findViewById(R.id.tv_area_type);
			holder.detailButton = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.detailButton.setOnClickListener(this);
			holder.posterWidget.findViewById(R.id.tv_to_detail)
					.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (SearchResultViewHolder) convertView.getTag();
		}
		SearchRequest.SearchResultInfo resultInfo = (SearchRequest.SearchResultInfo) getItem(position);
		SpannableString span = new SpannableString(resultInfo.title);
		int highLightColor = parent.getContext().getResources()
				.getColor(R.color.purple_txt_color);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				highLightColor);
		// Only the first, case-sensitive occurrence is colored; an empty or null keyword leaves
		// the title plain. Keyword "ab" in "xabab" colors characters 1 to 3.
		if (!TextUtils.isEmpty(keyword)) {
			int start = resultInfo.title.indexOf(keyword);
			int end = start + keyword.length();
			if (start != -1) {
				span.setSpan(colorSpan, start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		holder.titleText.setText(span);

		holder.posterWidget.bindFilm(resultInfo.cover, resultInfo.score, Integer.parseInt(resultInfo.prop));
		holder.detailButton.setTag(resultInfo);
		
		// Runs of one to three spaces each become one comma: "A   B  C D" turns into "A  B  C D",
		// then "A B C D", then "A,B,C,D".
		String str=resultInfo.act.replace("   ", "  ").replace("  ", " ").replace(" ", ",");
		holder.actorsText.setText(context.getString(R.string.actors, str));
		// Spaces in the types become slashes; area "X" with types "a b" shows "X/a/b".
		holder.areaTypeText.setText(resultInfo.area + "/"
				+ resultInfo.types.replace(" ", "/"));
		holder.posterWidget.findViewById(R.id.tv_to_detail).setTag(resultInfo);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		SearchRequest.SearchResultInfo info = (SearchRequest.SearchResultInfo) v.getTag();
		// Both click sources carry the SearchResultInfo set on them during bind.
		UriLauncher.openUri(v.getContext(), info.uri);
	}
}
