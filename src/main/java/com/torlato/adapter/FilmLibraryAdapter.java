/*
 * Lays out film posters three to a list row. Each row has three TorlaToWidget cells filled from
 * consecutive entries of the inherited items list, and the cells hide when the list runs out. Cell
 * width is computed from the screen width when a row is first inflated. The context must be an
 * Activity, because getLayoutWidth casts it to read display metrics. Tapping a poster opens the
 * film's uri through UriHelper.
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
import com.torlato.movie.R;
import com.torlato.utils.UriHelper;
import com.torlato.widget.TorlaToWidget;

public class FilmLibraryAdapter extends BaseListAdapter implements TorlaToWidget.OnTorlaToWidgetClickListener{
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public FilmLibraryAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows. For example, 7 items give 7/3 = 2 rows, plus one for the
		// remainder, so 3.
		int count;
		if(items == null){
			count = 0;
		}else{
			count = items.size()/3;
			if(items.size()%3!=0){
				count++;
			}
		}
		return count;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild = null;
		if(convertView== null){
			viewHolderChild = new ViewHolderChild();
			convertView = mLayoutInflater.inflate(R.layout.filmlibrary_list_item, parent, false);
			viewHolderChild.torlaToWidget1 = (TorlaToWidget) convertView.findViewById(R.id.torlato1);
			viewHolderChild.torlaToWidget2 = (TorlaToWidget) convertView.findViewById(R.id.torlato2);
			viewHolderChild.torlaToWidget3 = (TorlaToWidget) convertView.findViewById(R.id.torlato3);
			convertView.setTag(viewHolderChild);
			
			//init layout
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolderChild.torlaToWidget1.getLayoutParams();
			// The width is computed once per inflated row and shared by all three cells, so they
			// are equal.
			params.width = getLayoutWidth();
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewHolderChild.torlaToWidget2.getLayoutParams();
			params2.width = params.width;
			params2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) viewHolderChild.torlaToWidget3.getLayoutParams();
			params3.width = params.width;
			params3.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			viewHolderChild.torlaToWidget1.setLayoutParams(params);
			viewHolderChild.torlaToWidget2.setLayoutParams(params2);
			viewHolderChild.torlaToWidget3.setLayoutParams(params3);
		}else{
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}
		// Row n starts at item 3n. For example, with 7 items, row 2 shows item 6 and hides cells
		// two and three, because indices 7 and 8 are past the end.
		TorlaToFilmInfo torlaToFilmInfo = items.get(position*3);
		viewHolderChild.torlaToWidget1.setData(torlaToFilmInfo);
		// The row's content description is the first film's name only.
		convertView.setContentDescription(torlaToFilmInfo.mFilmName);
		if(position*3+1<=items.size()-1){
			torlaToFilmInfo = items.get(position*3+1);
			viewHolderChild.torlaToWidget2.setVisibility(View.VISIBLE);
			viewHolderChild.torlaToWidget2.setData(torlaToFilmInfo);
		}else{
			viewHolderChild.torlaToWidget2.setVisibility(View.GONE);
		}
		
		if(position*3+2<=items.size()-1){
			torlaToFilmInfo = items.get(position*3+2);
			viewHolderChild.torlaToWidget3.setData(torlaToFilmInfo);
			viewHolderChild.torlaToWidget3.setVisibility(View.VISIBLE);
		}else{
			viewHolderChild.torlaToWidget3.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, so recycled cells keep pointing at this adapter.
		viewHolderChild.torlaToWidget1.setOnTorlaToWidgetClickListener(this);
		viewHolderChild.torlaToWidget2.setOnTorlaToWidgetClickListener(this);
		viewHolderChild.torlaToWidget3.setOnTorlaToWidgetClickListener(this);
		return convertView;
	}

	/**
	 * 获得单个海报view需要的宽度
	 */
	private int getLayoutWidth() {
		// The padding is 9 dp, converted to pixels with +0.5 for rounding. For example, density 2
		// gives 18.5, which truncates to 18 px.
		int paddingDP = 3 * 3;
		// 将dip或dp值转换为px值，保证尺寸大小不变
		int paddingPX = (int) (paddingDP * mContext.getResources().getDisplayMetrics().density + 0.5f);

		DisplayMetrics outMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Four padding widths are subtracted before the rest is split three ways. For example,
		// (1080 - 72) / 3 = 336 px.
		int layoutWidth = (outMetrics.widthPixels - paddingPX * 4) / 3;
		return layoutWidth;
	}

	public class ViewHolderChild{
		TorlaToWidget torlaToWidget1;
		TorlaToWidget torlaToWidget2;
		TorlaToWidget torlaToWidget3;
	}

	/**
	 * A poster click with no film info does nothing.
	 */
	@Override
	public void onTorlaToPosterClick(View aContentView,
			TorlaToFilmInfo aFilmInfo) {
		if (aFilmInfo != null) {
			UriHelper.startActivity(mContext, aFilmInfo.mUri);
		}
	}
	
}
