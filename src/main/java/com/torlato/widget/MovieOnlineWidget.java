/*
 * Shows the users online for a movie as a list. The constructor inflates the layout and wires a
 * MovieOnlineAdapter to the list view. resetDataList replaces the adapter's contents from an
 * OnlineUserList. Callers pass a follow listener and a bitmap through to the adapter, and call
 * notifyOnlineData to redraw after data changes in place; the IListView state and invalidate hooks
 * do nothing here.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlato.adapter.MovieOnlineAdapter;
import com.torlato.adapter.MovieOnlineFullScreenAdapter;
import com.torlato.model.OnlineUserList;
import com.torlato.movie.R;

public class MovieOnlineWidget extends LinearLayout implements IListView {
	private ListView mListView;
	private MovieOnlineAdapter mAdapter;
	private TextView textView;
	
	public MovieOnlineWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.movieplaydetail_onlineuser, this);

		mListView = ((ListView) findViewById(R.id.list));
		textView  = ((TextView) findViewById(R.id.empty_tip));
		mAdapter = new MovieOnlineAdapter(getContext());
		mAdapter.setListView(mListView);
		mListView.setAdapter(mAdapter);
	}

	public MovieOnlineWidget(Context context) {
		this(context, null);
	}

	public void resetDataList(OnlineUserList ts) {
		mAdapter.clear();
		// The empty tip is hidden only when the list has at least one item; a null or empty list
		// leaves the adapter cleared and the tip's visibility unchanged.
		if(null!=ts.list && ts.list.size()>0){
			textView.setVisibility(View.GONE);
			mAdapter.appendItems(ts.list);
		}

	}
	
	@Override
	public Parcelable onSaveState() {
		return null;
	}

	@Override
	public void onRestoreState(Parcelable parcelable) {
		
	}

	@Override
	public void invalidateViews() {
		
	}
	
	public void setFollowChangeListener(MovieOnlineFullScreenAdapter.FollowChangeListener listener) {
		mAdapter.setFollowChangeListener(listener);
	}

	public void setStarBitmap(Bitmap bitmap) {
		if (mAdapter != null) {
			mAdapter.setStarBitmap(bitmap);
		}
	}
	public void notifyOnlineData() {
		if (mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
