/*
 * Base RelativeLayout for pages that have a content area plus an edit bar with left and right text
 * buttons. Subclasses inflate their content into contentFrame and implement refresh, selection and
 * delete. This class only keeps the edit and no-content flags and shows or hides the bar. A click
 * on a bar button becomes a key (0 for left, 1 for right, -1 otherwise), which is passed with this
 * widget to the OnEditActionListener; the listener decides what action follows.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.utils.LogUtils;

/**
 * 
 * 含有编辑的布局
 * 
 */
public abstract class EditActionWidget extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Changed only through setEdit. Subclasses read it to decide whether a tap toggles a check.
	 */
	private boolean editMode = false;
	/**
	 * Only set and returned here; this class does not act on it.
	 */
	private boolean noContent = false;
	protected LinearLayout editBar;
	protected FrameLayout contentFrame;
	protected TextView rightText;
	protected TextView leftText;
	private OnEditActionListener editListener;

	public EditActionWidget(Context context) {
		this(context, null);
	}

	public EditActionWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here, so the protected view fields are set before a subclass
	 * constructor body runs.
	 */
	public EditActionWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attaches the edit page layout to this view. The ids looked up below must exist in it, or
		// the listener calls fail.
		LayoutInflater.from(context)
				.inflate(R.layout.layout_edit_page, this);
		contentFrame = (FrameLayout) findViewById(R.id.edit_action_frame);
		editBar = (LinearLayout) findViewById(R.id.edit_bar);
		rightText = (TextView) findViewById(R.id.right_text);
		leftText = (TextView) findViewById(R.id.left_text);
		rightText.setOnClickListener(this);
		leftText.setOnClickListener(this);

	}
	public abstract void refresh();

	public abstract void selectAll(boolean selectAll);

	public abstract void deleteSelected();

	public abstract boolean isAllSelected();

	public abstract boolean hasItems();

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * @return 获取编辑item的监听
	 */
	public OnEditActionListener getOnEditListener() {
		return editListener;
	}

	public boolean isNoContent() {
		return noContent;
	}

	@Override
	public void onClick(View v) {
		LogUtils.d("Subscribe", "onClick=====" + v.getId());
		// 0:左按键 1:右按键 -1:其他
		int nId = -1;
		switch (v.getId()) {
		case R.id.left_text:
			nId = 0;
			break;
		case R.id.right_text:
			nId = 1;
			break;
		default:
			break;
		}

		// With no listener registered, a bar click is only logged.
		if (editListener != null) {
			editListener.onEditAction(this, nId);
		}
	}

	/**
	 * 调用函数后的逻辑由私有函数到调用层实现
	 */
	public void setEdit(boolean toEdit) {
		editMode = toEdit;
		// GONE removes the bar from the layout instead of leaving an empty gap.
		editBar.setVisibility(toEdit ? View.VISIBLE : View.GONE);
	}

	public void setIsNotContent(boolean isNO) {
		noContent = isNO;
	}

	/**
	 * @param editListener
	 *            要设置的 editListener
	 */
	public void setOnEditListener(OnEditActionListener editListener) {
		this.editListener = editListener;
	}

}
