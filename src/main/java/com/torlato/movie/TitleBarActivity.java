/*
 * Base activity that drives a custom title bar: a left close button, a title text, a right text
 * button and a checkbox, plus a status bar strip sized to the screen cutout. Subclasses call
 * initTitleBar after setting their content view, because it finds the views the other setters use.
 * They then register a TitleBarCallback to receive clicks and checkbox changes. The Activity
 * setTitle methods are overridden, so titles go into the bar's text view.
 */
package com.torlato.movie;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.torlato.utils.ScreenCutoutUtils;

public class TitleBarActivity extends BaseActivity {
	private View titleBar = null;
	private TextView titleText = null;
	private TextView rightButton = null;
	private View statusBar=null;
	protected CheckBox checkBox = null;

	/**
	 * Null until setCallback runs; every listener checks it, so events before registration are
	 * dropped.
	 */
	TitleBarCallback callback = null;
	
	/**
	 * Clicks on the title text pass titleText, and clicks on a view with id titlebar_btn_button
	 * pass rightButton; both go to onRightButtonClick.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.titlebar_txt_button) {
				if (callback != null) {
					callback.onRightButtonClick(titleText);
				}
			} else if (id == R.id.titlebar_btn_button) {
				if (callback != null) {
					callback.onRightButtonClick(rightButton);
				}
			}
		}
	};

	private OnCheckedChangeListener checkedListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (callback != null)
				callback.onCheckChanged(buttonView, isChecked);
		}
	};

	public View getTitleBarView() {
		return titleBar;
	}

	/**
	 * These helpers rely on initTitleBar having found the views, and they change visibility only
	 * when it differs.
	 */
	private void showTitle() {
		if (titleText.getVisibility() != View.VISIBLE) {
			titleText.setVisibility(View.VISIBLE);
		}
	}

	private void showCheckBox() {
		if (checkBox.getVisibility() != View.VISIBLE) {
			checkBox.setVisibility(View.VISIBLE);
		}
	}

	protected void hideTitle() {
		titleText.setVisibility(View.INVISIBLE);
	}

	/**
	 * The bounds are set to the drawable's minimum size because setCompoundDrawables draws each
	 * drawable with the bounds it already has.
	 */
	public void setTitleDrawable() {
		Drawable resIcon = getResources().getDrawable(R.drawable.ic_vip_icon);
		resIcon.setBounds(0, 0, resIcon.getMinimumWidth(), resIcon.getMinimumHeight());
		titleText.setCompoundDrawables(resIcon, null, null, null);
	}
	
	/**
	 * Must run once the activity's content view holds R.id.titlebar. The bar height is
	 * title_bar_height plus the notch height; for example, 144px plus 80px gives 224px, which
	 * keeps the normal bar height below the cutout.
	 */
	public void initTitleBar(Activity activity) {
		titleBar = activity.findViewById(R.id.titlebar);
		rightButton = titleBar.findViewById(R.id.titlebar_btn_button);
		statusBar = titleBar.findViewById(R.id.titlebar_statusbar);
		titleText = titleBar.findViewById(R.id.titlebar_txt_button);
		titleText.setOnClickListener(clickListener);
		checkBox = titleBar.findViewById(R.id.titlebar_checkbox);
		// The checkbox gets clickListener for clicks and checkedListener for state changes, which
		// are passed to onCheckChanged.
		checkBox.setOnClickListener(clickListener);
		checkBox.setOnCheckedChangeListener(checkedListener);
		titleBar.findViewById(R.id.bt_left).setOnClickListener(new LeftButtonClickListener(this));
		titleBar.getLayoutParams().height=(int) getResources().getDimension(R.dimen.title_bar_height)+ScreenCutoutUtils.getNotchHeight(this);

		// On KitKat and later, a visible strip as tall as the notch is painted with the gradient
		// start color; on earlier versions the strip is GONE. Passing the changed params back to
		// setLayoutParams applies the new height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBar.setVisibility(View.VISIBLE);
			statusBar.getLayoutParams().height=ScreenCutoutUtils.getNotchHeight(this);
			statusBar.setLayoutParams(statusBar.getLayoutParams());
			statusBar.setBackgroundResource(R.color.title_bar_gradient_start_color);
		} else {
			statusBar.setVisibility(View.GONE);
		}
	}

	/**
	 * set the call back.
	 */
	protected void setCallback(TitleBarCallback callback) {
		this.callback = callback;
	}

	/**
	 * set the checkbox text.
	 */
	protected void setCheckBoxText(CharSequence content) {
		if (checkBox != null)
			checkBox.setText(content);
		showCheckBox();
	}
	
	/**
	 * Sets the title, the checkbox text and the right button text together, and shows each of
	 * them.
	 */
	public void setTitleBarText(String title,String rightBtn,String checkBoxTxt){
		setTitle(title);
		setCheckBoxText(checkBoxTxt);
		if(rightButton!=null){
			rightButton.setText(rightBtn);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setCheckBoxChecked(boolean isOn) {
		if (checkBox != null)
			checkBox.setChecked(isOn);
	}

	/**
	 * set the checkbox text from resource.
	 */
	protected void setCheckBoxTextRes(int checkBoxTextRes) {
		if (checkBox != null)
			checkBox.setText(checkBoxTextRes);
		showCheckBox();
	}
	
	public void setCheckBoxVisible(boolean visibility){
		// false uses GONE, so the checkbox also gives up its space.
		checkBox.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * set the checkbox button drawable.
	 */
	protected void setCheckBoxDrawable(int buttonDrawable) {
		if (checkBox != null)
			checkBox.setButtonDrawable(buttonDrawable);
		showCheckBox();
	}
	
	public void setCheckBoxEnabled(boolean enabled){
		checkBox.setEnabled(enabled);
	}

	public void closeActivity() {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	/**
	 * Empty hook that LeftButtonClickListener calls after the callback; subclasses override it to
	 * react.
	 */
	public void onRightButtonClick(View v) {
	}
	
	/**
	 * Resource-id form of setTitleBarText.
	 */
	public void setTitleBarRes(int title, int rightBtn, int checkBoxText){
		setTitle(title);
		setCheckBoxTextRes(checkBoxText);
		if(rightButton!=null){
			rightButton.setText(rightBtn);
			rightButton.setVisibility(View.VISIBLE);
		}else{
			// Reached only when rightButton is null, so the guard skips the visibility change.
			if(rightButton!=null && rightButton.getVisibility()!=View.VISIBLE)
				rightButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setTitle(int titleId) {
		// Titles go to the title bar TextView rather than the window title, and the view is shown
		// afterwards.
		if (titleText != null) {
			titleText.setText(titleId);
		}
		showTitle();
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleText != null) {
			titleText.setText(title);
		}
		showTitle();
	}

	/**
	 * The listener of the title bar's left button: it closes the activity.
	 */
	static class LeftButtonClickListener implements View.OnClickListener {
		final TitleBarActivity activity;

		LeftButtonClickListener(TitleBarActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Dispatch by view id. bt_left finishes through closeActivity. A view with id checkbox
			// goes first to the registered callback and then to the activity's own
			// onRightButtonClick hook. Other ids are ignored.
			switch (v.getId()) {
				case R.id.bt_left /* 2131493202 */:
					this.activity.closeActivity();
					return;
				case R.id.checkbox /* 2131493209 */:
					if (this.activity.callback != null) {
						this.activity.callback.onRightButtonClick(v);
					}
					this.activity.onRightButtonClick(v);
					return;
				default:
					return;
			}
		}
	}
}
