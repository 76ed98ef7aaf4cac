/*
 * Base layout for editable list screens: it inflates a shared layout holding a content container
 * and a bottom edit bar with select-all and delete buttons. Subclasses add their own views into
 * mContentLayout and implement the abstract list operations. Clicks on the two buttons are not
 * acted on here; they go to the registered OnEditListener with a mode, and that listener can then
 * call delete or selectAll. setEdit shows or hides the bar and records the state that subclasses
 * read through isEditing.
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

import com.socks.library.KLog;
import com.torlato.movie.R;

/**
 * 编辑项, 基类
 */
public abstract class EditWidget extends RelativeLayout implements View.OnClickListener {

	/**
	 * Kept in step with the edit bar's visibility; only setEdit changes it.
	 */
	private boolean isEditing = false;

	private boolean isNotContent = false;

	private OnEditListener mOnEditListener;

	protected FrameLayout mContentLayout;

	protected LinearLayout mEditLayout;

	protected TextView mSelectAllText;

	protected TextView mDeleteText;

	public void setIsNotContent(boolean isNot) {
		isNotContent = isNot;
	}

	/**
	 * The other two constructors chain here, so every instance inflates the layout with this view
	 * as root and wires both button clicks before any subclass constructor body runs.
	 */
	public EditWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.edit_widget_layout, this);
		mContentLayout = (FrameLayout) findViewById(R.id.editor_content_container);
		mEditLayout = (LinearLayout) findViewById(R.id.editor_bottom_layout);
		mDeleteText = (TextView) findViewById(R.id.editor_delete);
		mSelectAllText = (TextView) findViewById(R.id.editor_select_all);
		mDeleteText.setOnClickListener(this);
		mSelectAllText.setOnClickListener(this);
	}
	
	public EditWidget(Context context) {
		this(context, null);
	}

	public EditWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setEdit(boolean isEdit) {
		isEditing = isEdit;
		mEditLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
	}
	
	public boolean isEditing() {
		return isEditing;
	}
	
	public boolean isNotContent() {
		return isNotContent;
	}
	
	public abstract void onResume();
	
	public void setOnEditListener(OnEditListener listener) {
		mOnEditListener = listener;
	}
	
	public abstract boolean isEditable();
	
	/**
	 * 删除项
	 */
	public abstract void delete();
    /**
     * 选择所有
     * @param select
     */
	public abstract void selectAll(boolean select);
	
	public abstract boolean isSelectAll();
	
	public interface OnEditListener {
		int MODE_SELECT_ALL = 0;
		int MODE_DELETE = 1;
		void onEdit(EditWidget widget, int mode);
	}
	
	public OnEditListener getOnEditListener() {
		return mOnEditListener;
	}

	@Override
	public void onClick(View v) {
		KLog.e("Subscribe","onClick====="+v.getId());
		// A click from any other view reaches the listener with mode -1.
		int mode = -1;
		switch (v.getId()) {
		case R.id.editor_select_all:
			mode = OnEditListener.MODE_SELECT_ALL;
			break;
		case R.id.editor_delete:
			mode = OnEditListener.MODE_DELETE;
			break;
		default:
			break;
		}
		if (mOnEditListener != null) {
			mOnEditListener.onEdit(this, mode);
		}
		
	}
	
	
	
}
