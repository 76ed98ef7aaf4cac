/*
 * Shows a FavoriteView as the whole screen, with a title-bar checkbox that switches the view in
 * and out of edit mode. The view reports select-all and delete actions back here, and the activity
 * keeps the checkbox enabled only while getFavorData() is at least 1, checking again after deletes
 * and on resume. Back presses and closeActivity leave edit mode first and finish only when the
 * view is not editing.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.torlato.widget.EditActionWidget;
import com.torlato.widget.FavoriteView;
import com.torlato.widget.OnEditActionListener;

public class FavoriteActivity extends TitleBarActivity implements TitleBarCallback, OnEditActionListener {

	private FavoriteView favoriteWidget;
	/**
	 * Stays true until a checkbox change gets past the empty-data check; it is package-visible,
	 * not private.
	 */
	boolean firstCheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		favoriteWidget = new FavoriteView(this);
		favoriteWidget.setOnEditListener(this);
		setContentView(favoriteWidget);

		initTitleBar(this);
		setTitleBarText(null, this.getResources().getString(R.string.favorite), this.getResources().getString(R.string.edit));
		setTitleDrawable();

		setCallback(this);
	}

	@Override
	public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
		// On the first change with getFavorData() below 1, the checkbox is disabled and edit mode
		// is not entered; every later change re-enables it first.
		if (firstCheck) {
			if (favoriteWidget.getFavorData() < 1) {
				setCheckBoxEnabled(false);
				return;
			}
		} else {
			setCheckBoxEnabled(true);
		}
		firstCheck = false;

		// Checked shows the cancel text over a transparent drawable, unchecked restores the edit
		// text, and the same flag drives the view's edit mode.
		if (!isChecked) {
			setCheckBoxTextRes(R.string.edit);
		} else {
			setCheckBoxDrawable(android.R.color.transparent);
			setCheckBoxTextRes(R.string.cancel);
		}
		favoriteWidget.setEdit(isChecked);
	}

	@Override
	public void onRightButtonClick(View v) {

	}

	@Override
	public void onEditAction(EditActionWidget editWidget, int action) {
		switch (action) {
			// Action 0 toggles selection: if everything is already selected it clears, otherwise
			// it selects all.
			case 0:
				editWidget.selectAll(!editWidget.isAllSelected());
				break;
			case 1:
				editWidget.deleteSelected();
				editWidget.refresh();
				// After a delete the checkbox is unchecked, then enabled only if at least one
				// entry remains.
				setCheckBoxChecked(false);

				if (favoriteWidget.getFavorData() < 1) {
					setCheckBoxEnabled(false);
				} else {
					setCheckBoxEnabled(true);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void closeActivity() {
		// Routed through onBackPressed so an open edit mode is cancelled instead of closing the
		// screen.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (favoriteWidget.isEditMode()) {
			setCheckBoxChecked(false);
		} else
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("FavoriteActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refresh runs before the count check so the check sees current data; this path only
		// enables the checkbox and never disables it.
		favoriteWidget.refresh();
		if (favoriteWidget.getFavorData() > 0) {
			setCheckBoxEnabled(true);
		}
		com.umeng.analytics.MobclickAgent.onPageStart("FavoriteActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
