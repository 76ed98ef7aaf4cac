package com.torlato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The simplest adapter realization for integer values
 */
public class NumberWheelAdapter extends AbstractWheelAdapter {
	
	private String suffix;

	// Values
	private int start;
	private int end;
	
	// format
	private String format;
	
	/**
	 * Constructor
	 * @param start the start
	 * @param end the end
	 */
	
	public NumberWheelAdapter(Context context, int start, int end) {
		// Without a format, values are printed with Integer.toString.
		this(context, start, end, null);
	}

	/**
	 * Constructor
	 * @param start the start
	 * @param end the end
	 * @param format the format string
	 */
	public NumberWheelAdapter(Context context, int start, int end, String format) {
		super(context);
		this.start = start;
		this.end = end;
		this.format = format;
	}
	
	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		// Indexes outside 0 to end - start give null.
		if (index >= 0 && index < getItemCount()) {
			
			if (cachedView == null) {
				cachedView = inflateItemView(layoutResId, parent);
			}
			
			
			TextView textView = findTextView(cachedView, textResId);
			if (textView != null) {
			    CharSequence text = getItemText(index);
			    // suffix starts as null, so without setSuffix no suffix is appended.
			    textView.setText((text == null ? "" : text) + (suffix == null ? "" : suffix));
			    
			    // -1 表示条目布局本身就是 TextView
			    if (layoutResId == -1) {
			        styleTextView(textView);
			    }
			}
			
			return cachedView;
			
		} 
		return null;
			

	}
	
	public void setSuffix(String suffix) {
	    this.suffix = suffix;
	     
	}
	
	
	@Override
	public int getItemCount() {
		// Both ends count: start 1, end 12 gives 12 items.
		return end - start + 1;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemCount()) {
			int value = start + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;				
	}

}
