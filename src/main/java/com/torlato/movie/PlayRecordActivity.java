/*
 * Shows the play record list in a RecordEditWidget, using the title bar's check box as an edit
 * toggle. onCheckChanged switches the widget's edit mode and the box label. onEditAction handles
 * select-all and delete requests from the widget. onResume refreshes the records and shows a login
 * prompt when logged out; its button starts login through showCheckBox, which registers
 * loginListener so a logout closes the screen.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;
import com.torlato.manager.UserManager;
import com.torlato.manager.UserStateListener;
import com.torlato.widget.EditActionWidget;
import com.torlato.widget.OnEditActionListener;
import com.torlato.widget.RecordEditWidget;

public class PlayRecordActivity extends TitleBarActivity implements TitleBarCallback,
		OnEditActionListener {
	private RecordEditWidget recordListView;
	/**
	 * Starts true, so only the first toggles check for an empty list. With 0 records the box is
	 * disabled and the method returns before clearing the flag. After one successful toggle it
	 * stays false, and each later toggle re-enables the box.
	 */
	boolean editMode = true;

	private UserStateListener loginListener = new UserStateListener() {

		@Override
		public void onLogout() {
			finish();
		}

		@Override
		public void onRefresh() {

		}

		@Override
		public void onEvent(int result) {

		}
	};

	/**
	 * Called from the login prompt button. The listener stays registered until onDestroy.
	 */
	final void showCheckBox() {

		UserManager.getInstance().addListener(loginListener);

		UserManager.getInstance().login(this);

	}

	@Override
	public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
		if (editMode) {
			if (recordListView.getRecordData() < 1) {
				setCheckBoxEnabled(false);
				return;
			}
		} else {
			setCheckBoxEnabled(true);
		}
		editMode = false;
		if (!isChecked) {
			setCheckBoxTextRes(R.string.common_edit);
		} else {
			setCheckBoxDrawable(android.R.color.transparent);
			setCheckBoxTextRes(R.string.deleter);
		}
		if (recordListView != null) {
			recordListView.setEdit(isChecked);
		}

	}

	@Override
	public void onRightButtonClick(View rightButton) {

	}

	@Override
	public void onEditAction(EditActionWidget source, int itemId) {
		switch (itemId) {
		// Item 0 flips between selecting all and none. Item 1 deletes the selection, refreshes the
		// list and unchecks the box, leaving it enabled only if at least one record remains.
		case 0:
			source.selectAll(!source.isAllSelected());
			break;
		case 1:
			source.deleteSelected();
			source.refresh();
			setCheckBoxChecked(false);
			if (recordListView.getRecordData() < 1) {
				setCheckBoxEnabled(false);
			} else {
				setCheckBoxEnabled(true);
			}
			break;
		}
	}
	

	@Override
	public void onBackPressed() {
		// In edit mode, back unchecks the box instead of leaving the screen.
		if (recordListView.isEditMode()) {
			setCheckBoxChecked(false);
		} else {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordListView = new RecordEditWidget(this);
		recordListView.setOnEditListener(this);
		setContentView(recordListView);
		initTitleBar(this);
		setTitleBarText(null, getResources().getString(
				R.string.activity_play_record),
				getResources().getString(R.string.common_edit));
		setTitleDrawable();
		setCallback(this);
	}

	@Override
	protected void onDestroy() {
		UserManager.getInstance().removeListener(loginListener);
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PlayRecordActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PlayRecordActivity");
		recordListView.refresh();
		if (recordListView.getRecordData() > 0) {
			setCheckBoxEnabled(true);
		}
		// loginTipView and loginButton are static fields of RecordEditWidget; the prompt's
		// visibility and listener are set again on every resume.
		if (!UserManager.getInstance().isLogin2()) {
			RecordEditWidget.loginTipView.setVisibility(View.VISIBLE);
			RecordEditWidget.loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCheckBox();
				}
			});
		} else {
			RecordEditWidget.loginTipView.setVisibility(View.GONE);
		}

	}

}
