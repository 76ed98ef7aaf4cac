/*
 * Builds one reusable PopupWindow that wraps a PopwindowListView and shows it over a
 * PlayerLiveFullControlView with whatever adapter the caller passes. The window and list are
 * created once in the constructor. Each show call swaps in the adapter, which also serves as the
 * item click listener. It then caps the list height to the space between the parent's top and
 * bottom bars and anchors the window against the bar on the chosen side.
 */
package com.torlato.play;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.torlato.movie.R;

public class LivePopListHelper {

	private PlayerLiveFullControlView mParent;
	private PopupWindow mWindow;
	private PopwindowListView mListView;
	/**
	 * Adapter that mockShow uses in place of a caller-supplied one.
	 */
	private QualityAdapter mMockAdapter = new QualityAdapter();

	public LivePopListHelper(PlayerLiveFullControlView parentView) {
		mParent = parentView;
		Context context = parentView.getContext();
		mListView = new PopwindowListView(context);
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(context.getResources().getColor(
				R.color.translucent_black)));
		mListView.setDividerHeight(context.getResources().getDimensionPixelSize(
				R.dimen.common_1dp));
		mListView.setFadingEdgeLength(0);
		// Scroll events of the list are delivered to the parent view.
		mListView.setOnScrollListener(parentView);
		int popWidth = context.getResources().getDimensionPixelSize(
				R.dimen.player_select_source_popupwindow);

		mWindow = new PopupWindow(context);
		mWindow.setContentView(mListView);
		mWindow.setWidth(popWidth);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, with a background drawable set, so touches outside the
		// popup close it.
		mWindow.setFocusable(true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
		mWindow.setAnimationStyle(R.style.AnimationPreview);
		mWindow.setOutsideTouchable(true);
	}

	public void show(int gravity, ClickableBaseAdapter contentAdapter) {
		// Nothing is shown while the hosting activity is finishing.
		if (mParent.mSimpleViewListener.onGetActivity().isFinishing()) {
		} else {
			try {
				// Example: a parent 1080 px high with a 120 px top bar and a 160 px bottom bar
				// caps the list at 800 px.
				int maxHeight = mParent.getHeight()
						- mParent.mTopView.getHeight()
						- mParent.mBottomView.getHeight();
				mListView.setMaxHeight(maxHeight);
				mListView.setAdapter(contentAdapter);
				mListView.setOnItemClickListener(contentAdapter);
				// A gravity containing TOP offsets the window by the top bar height, and any other
				// gravity by the bottom bar height, so the popup sits just inside the bar on that
				// side.
				int offsetY = (gravity & Gravity.TOP) == Gravity.TOP ? mParent.mTopView
						.getHeight() : mParent.mBottomView.getHeight();
				mWindow.showAtLocation(mParent, gravity, 0, offsetY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isShowing() {
		return null != mWindow && mWindow.isShowing();
	}

	public void mockShow(int gravity) {
		show(gravity, mMockAdapter);
	}

	public void dismiss() {
		if (null != mWindow)
			try {
				mWindow.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public PopupWindow getWindow() {
		return mWindow;
	}
}
