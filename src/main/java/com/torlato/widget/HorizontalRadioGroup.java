/*
 * Shows adapter-built views as one horizontal row inside a RadioGroup, wrapped in a
 * HorizontalScrollView so the row can scroll. setAdapter builds the row and rebuilds it on each
 * data change that leaves items. Each view's click is forwarded with its position to
 * IOnItemListener, and setCurrentItem checks a button and scrolls to keep it in view.
 */
package com.torlato.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public class HorizontalRadioGroup extends RelativeLayout {

	private RadioGroup radioGroup;
	private HorizontalScrollView horizontalScrollView;
	private BaseAdapter baseAdapter;
	private IOnItemListener onItemListener;

	/**
	 * The scroll view receives the same attrs as this layout, and both it and the RadioGroup fill
	 * their parent.
	 */
	public HorizontalRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		horizontalScrollView = new HorizontalScrollView(context, attrs);
		horizontalScrollView.setBackgroundColor(Color.TRANSPARENT);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setPadding(0, 0, 0, 0);
		this.addView(horizontalScrollView, params);
		radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		horizontalScrollView.addView(radioGroup, params);
	}

	/**
	 * A null adapter is ignored; every non-null call registers another observer on the given
	 * adapter.
	 */
	public void setAdapter(BaseAdapter baseAdapter) {
		if (baseAdapter != null) {
			if (this.baseAdapter != null) {
				this.baseAdapter = null;
			}
			this.baseAdapter = baseAdapter;
			refreshView();

			baseAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// Views are rebuilt on every change; a drop to zero leaves the old buttons.
					if (HorizontalRadioGroup.this.baseAdapter.getCount() != 0) {
						refreshView();
					}
				}
			});
		}
	}

	private void refreshView() {
		if (baseAdapter != null && baseAdapter.getCount() != 0) {
			if (radioGroup.getChildCount() > 0) {
				radioGroup.removeAllViews();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			for (int i = 0; i < baseAdapter.getCount(); i++) {
				final int pos = i;
				// getView gets no convertView and no parent, so every refresh creates fresh views;
				// they must be RadioButton instances for setCurrentItem and scroll to work.
				View view = baseAdapter.getView(i, null, null);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onItemListener != null) {
							onItemListener.onClick(pos, v);
						}
					}
				});
				radioGroup.addView(view, params);
			}
		}

	}

	/**
	 * An index at or beyond the child count is ignored.
	 */
	public void setCurrentItem(int index) {
		if (radioGroup != null) {
			if (radioGroup.getChildCount() > index) {
				RadioButton view = (RadioButton) radioGroup.getChildAt(index);
				view.setChecked(true);

				scroll(index);
				Log.i("wlc", "w:" + radioGroup.getChildAt(index).getVisibility());

			}
		}
	}

	private void scroll(int index) {
		RadioButton view = (RadioButton) radioGroup.getChildAt(index);
		view.setChecked(true);
		int x = view.getLeft();
		int scrollx = horizontalScrollView.getScrollX();

		int screenw = horizontalScrollView.getMeasuredWidth();
		// Recentres when the button's left edge, measured from the visible window, lies past the
		// middle or within 120 px of the left edge; with width 720, scroll 0 and left 900, it
		// scrolls to 540, putting that edge at the centre.
		if ((x - scrollx) > (screenw / 2) || (x - scrollx) < 120) {
			horizontalScrollView.smoothScrollTo(x - screenw / 2, horizontalScrollView.getTop());
		}
	}

	public void setOnItemListener(IOnItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	/**
	 * Receives the adapter position and the clicked view.
	 */
	public interface IOnItemListener {
		public void onClick(int position, View view);
	}
}
