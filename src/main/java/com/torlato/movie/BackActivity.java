package com.torlato.movie;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Base of the screens with a back bar: the window's action bar with a back arrow, the screen's
 * title and a right button (text or icon) that can be checked, as an edit toggle.
 */
public class BackActivity extends BaseActivity {

	public interface TitleBarRightButtonCallback {
		void onRightButtonClick(View view);

		void onRightButtonStatusChange(CompoundButton buttonView, boolean isChecked);
	}

	private CheckBox rightButton = null;

	private TitleBarRightButtonCallback callback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(this);
	}

	/**
	 * Shows the action bar that BaseActivity hides; done once, so the setters work before and
	 * after setContentView.
	 */
	public void initActionBar(Activity activity) {
		ActionBar bar = activity.getActionBar();
		if (bar == null || rightButton != null) {
			return;
		}
		bar.show();
		bar.setDisplayHomeAsUpEnabled(true);
		rightButton = new CheckBox(activity);
		rightButton.setButtonDrawable(android.R.color.transparent);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onRightButtonClick(v);
				}
			}
		});
		rightButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (callback != null) {
					callback.onRightButtonStatusChange(buttonView, isChecked);
				}
			}
		});
		bar.setCustomView(rightButton, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
		bar.setDisplayShowCustomEnabled(true);
	}

	public void setCallback(TitleBarRightButtonCallback callback) {
		this.callback = callback;
	}

	/** Sets the title and the right button's text; a null text is left as it is. */
	public void setBanner(String left, String title, String right) {
		if (title != null) {
			setTitle(title);
		}
		if (right != null && rightButton != null) {
			rightButton.setText(right);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	public void setRightButtonTitle(int titleRes) {
		if (rightButton != null) {
			rightButton.setText(titleRes);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	public void setRightButtonDrawable(int drawableRes) {
		if (rightButton != null) {
			rightButton.setBackgroundResource(drawableRes);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	public void setRightButtonVisable(boolean visible) {
		if (rightButton != null) {
			rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setRightButtonChecked(boolean checked) {
		if (rightButton != null) {
			rightButton.setChecked(checked);
		}
	}

	public void setRightButtonEnabled(boolean enabled) {
		if (rightButton != null) {
			rightButton.setEnabled(enabled);
		}
	}

	/** The bar's back arrow; closes the screen unless a subclass does more. */
	public void onBackClick() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
