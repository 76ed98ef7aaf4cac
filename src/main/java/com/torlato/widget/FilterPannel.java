/*
 * Lays out child views as a form: each child that is not a ButtonCus acts as a label on its own
 * line, and the ButtonCus children that follow it are placed five to a row in evenly spaced
 * columns. onMeasure predicts the total height with the same row arithmetic that onLayout later
 * uses to place children. onLayout also records, for each label after the first, the label's top
 * and the bottom of the last button above it. onDraw uses those two arrays to draw a divider
 * midway between a button row and the next label.
 */
package com.torlato.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.movie.R;

@SuppressLint("DrawAllocation")
public class FilterPannel extends ViewGroup {

	/**
	 * Vertical gap in pixels between rows; it is also used as top and bottom padding in the
	 * measured height.
	 */
	private static final int VIEW_MARGIN = 10;

	private int[] linesY = new int[3];
	/**
	 * Limits placement to the first onLayout call, so later layout passes keep the positions set
	 * then; linesY and linesEnd pair by index, holding each later label's top and the button
	 * bottom above it.
	 */
	private boolean inited = false;
	private int[] linesEnd = new int[3];
	private Context mContext = null;
	/**
	 * Bottom edge of the most recently placed button, copied into linesEnd when the next label is
	 * placed.
	 */
	int ytop = 0;

	public FilterPannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setWillNotDraw(false);
	}

	public FilterPannel(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

		int lengthRow = 1;
		int lengthCol = 0;
		int lengthY = 0;

		int heightCol = 0;
		int sumHeightCol = 0;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A spec of 0 means UNSPECIFIED, so each child reports its natural size regardless of
			// the panel width.
			child.measure(0, 0);
			heightCol = child.getMeasuredHeight();

			if (child instanceof ButtonCus) {
				// The row counter runs from 1 to 5 and a sixth button wraps to a new row;
				// lengthCol counts rows, not columns.
				if (lengthRow > 5) {
					lengthRow = 1;
					lengthCol++;
				}
				// Bottom of the current button row for row index n and height h is (n+1)(h +
				// VIEW_MARGIN); h=40 and n=1 give 100, so the measured height is 120.
				sumHeightCol = heightCol * lengthCol + VIEW_MARGIN * lengthCol
						+ VIEW_MARGIN + heightCol;
				lengthY = sumHeightCol;
				lengthRow++;
			} else {
				// A label advances the row index by 3, or by 1 when it is the first child, which
				// matches onLayout.
				lengthCol += 3;
				if (i == 0) {
					lengthCol -= 2;
				}
				lengthRow = 1;
			}
		}
		setMeasuredDimension(sizeWidth, 2 * VIEW_MARGIN + lengthY);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!inited) {
			inited = true;
			Log.d("filter", " top = " + t);
			// Switches to local coordinates, so r becomes the panel width and the origin is 0,0.
			r -= l;
			l = 0;
			t = 0;
			int childNum = this.getChildCount();
			int heightCol = 0;
			
			int lengthY = 0;
			int lengthRow = 1;
			int lengthCol = 0;
			
			// 操作控件位置
			int startX = l + (r / 20 + 15);
			lengthY = t;
			// Button width comes from child 1, so at least two children are needed, child 1 should
			// be a button, and all buttons are treated as equal width.
			int widthRow = getChildAt(1).getMeasuredWidth();
			// Spreads five buttons between startX margins on both sides: width 1080 gives startX
			// 69, and 150-wide buttons give div (1080-750-138)/4 = 48 and a step of 198.
			int div = (r - widthRow * 5 - startX * 2) / 4;
			int gap = widthRow + div;
			int num = 0;
			// lengthY定义是控件纵坐标最大尺寸
			for (int i = 0; i < childNum; ++i) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth() + 1;
				heightCol = child.getMeasuredHeight();

				// 按钮控件处理
				if (child instanceof ButtonCus) {
					if (lengthRow > 5) {
						lengthRow = 1;
						lengthCol++;
					}
					int lengthX = startX + (lengthRow - 1) * gap;
					if (lengthRow == 0) {
						lengthX = startX - 3;
					}
					lengthY = heightCol * lengthCol + VIEW_MARGIN * lengthCol
							+ VIEW_MARGIN + heightCol + t;
					child.layout(lengthX, lengthY - heightCol, lengthX
							+ childWidth, lengthY + 1);
					((ButtonCus) child).setGravity(Gravity.CENTER_HORIZONTAL);
					ytop = lengthY;
					lengthRow++;
				} else {// 标签控件处理
					if (childNum > 0) {
						lengthCol += 3;
						// Each label moves the running bottom down by one label height plus
						// margin; later labels move down once more before they are placed and
						// recorded.
						lengthY = heightCol + VIEW_MARGIN + lengthY + t;
					}
					if (i == 0) {
						lengthCol -= 2;
					} else {
						lengthY += heightCol + VIEW_MARGIN;
						linesY[num] = lengthY - heightCol;
						linesEnd[num] = ytop;
						num++;
					}
					child.layout(startX - 5, lengthY - heightCol, startX
							+ childWidth + 20, lengthY);
					((TextView) child).setTextColor(mContext.getResources()
							.getColor(R.color.item_text_color));
					lengthRow = 1;
				}
				Log.d("onlayout", "lengthY: " + lengthY);
			}

		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint pDown = new Paint();
		pDown.setColor(mContext.getResources().getColor(
				R.color.color_gray_line));
		pDown.setStyle(Paint.Style.FILL);
		for (int i = 0; i < linesY.length -1 ; i++) {
			// Draws at the midpoint between a label's top and the preceding button bottom, so 300
			// and 240 give 270; only the first length-1 entries are drawn, across a fixed
			// 1080-pixel span.
			int endTop = linesY[i] - (linesY[i] - linesEnd[i]) / 2;
			canvas.drawLine(0, endTop, 1080, endTop, pDown);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means the panel consumes no touches itself; its children still receive
		// events through normal dispatch.
		return false;
	}

}
