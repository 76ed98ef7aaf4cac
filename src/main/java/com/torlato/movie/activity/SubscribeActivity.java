/*
 * Shows the user's subscriptions on two pages, a live widget and an activity widget, held in a
 * ViewPager and mirrored by a RadioGroup. A radio check moves the pager, and a page swipe checks
 * the matching radio. Both paths reset edit mode through updatePageEditMode. The title-bar right
 * button toggles edit mode on the current page, and its enabled state follows the widgets'
 * isNotContent and their onEnabled callbacks. The widgets load data through onResume only once the
 * user is logged in, either at creation or after a login success. A back action first leaves edit
 * mode and exits only on a later press.
 */
package com.torlato.movie.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.SubsPagerAdapter;
import com.torlato.manager.LoginManagerNew;
import com.torlato.movie.BackActivity;
import com.torlato.movie.R;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.EditWidget;
import com.torlato.widget.SubscActivitiWidget;
import com.torlato.widget.SubscLiveWidget;

import java.util.ArrayList;

public class SubscribeActivity extends BackActivity implements BackActivity.TitleBarRightButtonCallback,
		RadioGroup.OnCheckedChangeListener, EditWidget.OnEditListener, ViewPager.OnPageChangeListener,
		OnEnabledLintener {
	/**
	 * The order of the views defines page indexes: index 0 is the live widget and index 1 the
	 * activity widget. Radio child i and pager position i must refer to the same page, and every
	 * element is cast to EditWidget.
	 */
	protected ArrayList<View>								mListArray			= null;
	private RadioGroup										mRadioGroup			= null;
	private ViewPager										mViewPager;
	private SubsPagerAdapter								pagerAdapter;
	private SubscLiveWidget									subscLiveWidget;
	private SubscActivitiWidget								moveWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_layout);

		initActionBar(this);

		setBanner(null, getString(R.string.my_subscribe), getString(R.string.empty));

		this.setRightButtonTitle(R.string.edit_normal_label);
		setCallback(this);
		initview();
		// When not logged in, the widgets are not loaded here. login registers a listener that
		// loads them on success.
		if (!LoginManagerNew.getInstance().isLogin()) {
			login();
		} else {
			subscLiveWidget.onResume();
			moveWidget.onResume();
		}
	}

	private void initview() {
		mRadioGroup = (RadioGroup) findViewById(R.id.subsc_radgup);
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager = ((ViewPager) findViewById(R.id.subsc_viewpager));
		mViewPager.setOnPageChangeListener(this);
		mListArray = new ArrayList<View>();

		subscLiveWidget = new SubscLiveWidget(this);
		subscLiveWidget.setOnEditListener(this);
		subscLiveWidget.setOnenabledLintener(this);

		moveWidget = new SubscActivitiWidget(this);
		moveWidget.setOnEditListener(this);
		moveWidget.setOnenabledLintener(this);

		mListArray.add(subscLiveWidget);
		mListArray.add(moveWidget);

		pagerAdapter = new SubsPagerAdapter();
		pagerAdapter.addViews(mListArray);

		mViewPager.setAdapter(pagerAdapter);
		// Checking radio 0 fires onCheckedChanged, but the pager is already at 0, so its guard
		// skips the page move.
		mViewPager.setCurrentItem(0);
		((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
	 

		// The missing-network toast is only a warning, and setup has already finished.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_invaild, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		for (View view : mListArray) {
			EditWidget widget = (EditWidget) view;
			setRightButtonVisable(true);
		}
        // The button is enabled according to whether the visible page has content, using the same
        // rule as updatePageEditMode.
        if(mViewPager.getCurrentItem() ==0)
            setRightButtonEnabled(subscLiveWidget.isNotContent());
        else
            setRightButtonEnabled(moveWidget.isNotContent());

		LogUtils.d("setHttpRequestCallback",subscLiveWidget.isNotContent());

		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SubscribeActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SubscribeActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackClick() {
		 if (exitSubscActivity()) {
             this.finish();
		 }
	}

    @Override
    public void onBackPressed() {
        if (exitSubscActivity()) {
            this.finish();
        }
    }

    /**
     * Returns true only when the current page is not an EditWidget or is not editing. Otherwise it
     * switches edit mode off and unchecks the button, so the first back press leaves edit mode and
     * the next one exits.
     */
    private boolean exitSubscActivity() {
		boolean isExit = false;
		View view = getCurrentView();
		if (view != null && view instanceof EditWidget) {
			EditWidget widget = (EditWidget) view;
			if (widget.isEditing()) {
				widget.setEdit(false);
				this.setRightButtonChecked(false);
			} else {
				isExit = true;
			}
		} else {
			isExit = true;
		}
		return isExit;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int childCount = mRadioGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			RadioButton childAt = (RadioButton) mRadioGroup.getChildAt(i);
			// The current-item guard ends a loop. setCurrentItem triggers onPageSelected, which
			// checks this radio again, but by then the pager already shows position i.
			if (childAt.getId() == checkedId && mViewPager.getCurrentItem() != i) {
				mViewPager.setCurrentItem(i, true);
				updatePageEditMode();
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		int childCount = mRadioGroup.getChildCount();
		// Positions without a matching radio child are ignored, so no index error can occur on
		// getChildAt.
		if (childCount > position) {
			((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
			updatePageEditMode();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * A page change always drops edit mode. The button is unchecked, edit mode is turned off on
	 * the page now shown, and the button is enabled according to that page's content.
	 */
	private void updatePageEditMode() {
		this.setRightButtonChecked(false);
		onEditButtonClicked(false);
		EditWidget view = (EditWidget) mListArray.get(mViewPager.getCurrentItem());
		view.setEdit(false);
        this.setRightButtonEnabled(view.isNotContent());
        LogUtils.d("setHttpRequestCallback",view.isEditable());

    }

	@Override
	public void onRightButtonClick(View view) {
		// nothing to do
	}

	private View getCurrentView() {
		return mListArray.get(mViewPager.getCurrentItem());
	}

	/**
	 * The checked state means edit mode. The title is switched, and the same flag is passed to the
	 * current page's widget.
	 */
	@Override
	public void onRightButtonStatusChange(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			this.setRightButtonTitle(R.string.edit_normal_label);
		} else {
			this.setRightButtonDrawable(android.R.color.transparent);
			this.setRightButtonTitle(R.string.edit_selected_label);
		}
		onEditButtonClicked(isChecked);
	}

	private void onEditButtonClicked(boolean isChecked) {
		EditWidget view = (EditWidget) mListArray.get(mViewPager.getCurrentItem());
		view.setEdit(isChecked);
	}
	
	/**
	 * The listener is added to the login singleton on each call. Pressing back during login closes
	 * this screen, and a successful login loads both pages.
	 */
	private void login(){
		LoginManagerNew.getInstance().addOnLogSystemListener(new LoginManagerNew.OnLogSystemListener() {
					
					@Override
					public void onLogOut(int responseCode) {
					}
					
					@Override
					public void onLogInSuccess() {
						subscLiveWidget.onResume();
						moveWidget.onResume();
						
					}
					
					@Override
					public void onBackKeyPress() {
						SubscribeActivity.this.finish();
					}
				});
		LoginManagerNew.getInstance().logInSystem(SubscribeActivity.this);
	}

	@Override
	public void onEdit(EditWidget widget, int mode) {
		LogUtils.d("onEdit");
		// Mode 0 toggles select-all, so a page that is fully selected becomes unselected. Mode 1
		// deletes the selection, reloads the widget, leaves edit mode and updates the button. It
		// then falls into default, which only breaks.
		switch (mode) {
		case 0: // select all
			widget.selectAll(widget.isSelectAll() ? false : true);
			Log.e("onEdit", "MODE_SELECT_ALL");
			break;
		case 1: // delete
			Log.e("onEdit", "MODE_DELETE");
			widget.delete();
			widget.onResume();
			setRightButtonChecked(false);
			 this.setRightButtonEnabled(widget.isNotContent());
		default:
			break;
		}
	}

	@Override
	public void onEnabled(boolean enabled) {
		this.setRightButtonEnabled(enabled);
		LogUtils.d("setHttpRequestCallback",enabled);
	}
}
