/*
 * Lays out a flat list of films three per row, and each row holds three film widgets whose width
 * comes from the screen width. The adapter listens for taps on every widget and opens the tapped
 * film's URI.
 */
package com.torlato.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlato.model.TorlaToFilmInfo;
import com.torlato.utils.UriLauncher;
import com.torlato.widget.OnFilmClickListener;
import com.torlato.widget.TorlaToWidget;

public class FilmGridAdapter extends BaseListAdapter implements OnFilmClickListener {

	private Context context;
	private LayoutInflater inflater;

	public FilmGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public void onFilmClick(View view, TorlaToFilmInfo filmInfo) {
		if (null == filmInfo) {
			return;
		}
		UriLauncher.openUri(context, filmInfo.mUri);
	}

	/**
	 * The row count is the item count divided by three, rounded up; for example, 7 items give 7 /
	 * 3 = 2, plus one for the remainder, so 3 rows.
	 */
	@Override
	public int getCount() {

		int count = 0;

		if (items == null) {
			count = 0;
		} else {
			count = items.size() / 3;
			if (items.size() % 3 != 0) {
				count++;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilmGridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new FilmGridViewHolder(this);
			convertView = inflater.inflate(2130903153, parent, false);
			viewHolder.firstWidget = (TorlaToWidget) convertView.findViewById(2131493328);
			viewHolder.secondWidget = (TorlaToWidget) convertView.findViewById(2131493329);
			viewHolder.thirdWidget = (TorlaToWidget) convertView.findViewById(2131493330);
			convertView.setTag(viewHolder);
			// Widths are set only when a row is inflated, and recycled rows keep them; all three
			// widgets share the first one's width and wrap their height.
			LinearLayout.LayoutParams params_0 = (LinearLayout.LayoutParams) viewHolder.firstWidget.getLayoutParams();
			params_0.width = calculateItemWidth();
			params_0.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			LinearLayout.LayoutParams params_1 = (LinearLayout.LayoutParams) viewHolder.secondWidget.getLayoutParams();
			params_1.width = params_0.width;
			params_1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			LinearLayout.LayoutParams params_2 = (LinearLayout.LayoutParams) viewHolder.thirdWidget.getLayoutParams();
			params_2.width = params_0.width;
			params_2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			viewHolder.firstWidget.setLayoutParams(params_0);
			viewHolder.secondWidget.setLayoutParams(params_1);
			viewHolder.thirdWidget.setLayoutParams(params_2);
		} else {
			viewHolder = (FilmGridViewHolder) convertView.getTag();
		}
		// Row p shows items 3p, 3p+1 and 3p+2; the first always exists for p below getCount(), and
		// the others are hidden once past the end, so with 7 items row 2 shows item 6 alone.
		TorlaToFilmInfo firstItem = (TorlaToFilmInfo) items.get(position * 3);
		viewHolder.firstWidget.setData(firstItem);
		convertView.setContentDescription(firstItem.mFilmName);

		if (position * 3 + 1 <= items.size() - 1) {
			TorlaToFilmInfo secondItem = (TorlaToFilmInfo) items.get(position * 3 + 1);
			viewHolder.secondWidget.setVisibility(View.VISIBLE);
			viewHolder.secondWidget.setData(secondItem);
		} else {
			viewHolder.secondWidget.setVisibility(View.GONE);
		}

		if (position * 3 + 2 <= items.size() - 1) {
			TorlaToFilmInfo thirdItem = (TorlaToFilmInfo) items.get(position * 3 + 2);
			viewHolder.thirdWidget.setData(thirdItem);
			viewHolder.thirdWidget.setVisibility(View.VISIBLE);
		} else {
			viewHolder.thirdWidget.setVisibility(View.GONE);
		}

		viewHolder.firstWidget.setOnTorlaToWidgetClickListener(this);
		viewHolder.secondWidget.setOnTorlaToWidgetClickListener(this);
		viewHolder.thirdWidget.setOnTorlaToWidgetClickListener(this);
		return convertView;
	}

	/**
	 * Needs the context to be an Activity. The padding is 9dp rounded to pixels, and four paddings
	 * are taken from the screen width before it is split three ways; for example, density 2 gives
	 * 18 px, and a 1080 px screen gives (1080 - 72) / 3 = 336.
	 */
	private int calculateItemWidth() {
		int padding = (int) (9 * context.getResources().getDisplayMetrics().density + 0.5f);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (dm.widthPixels - (4 * padding)) / 3;
	}
}
