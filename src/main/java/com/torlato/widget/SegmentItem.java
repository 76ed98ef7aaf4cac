/*
 * A radio button drawn as a tab. When checked it draws a coloured underline under its text; when
 * unchecked it can draw a small dot image to the right of the text. Both are placed from text
 * measurements taken with the line paint at the button's text size.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;


public class SegmentItem extends RadioButton{
	
	private int underlineExtra;
	private Paint linePaint = null;
	private boolean showDot = false;
	private BitmapDrawable dotDrawable = null;
	private int dotBottomMargin;
	
	public SegmentItem(Context context) {
		this(context, null);
	}
	
	public SegmentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.segmentitem);
		// Index 0 of the styleable, in pixels. It is 0 when absent, and init then replaces it with
		// the resource default.
		underlineExtra = typedArray.getDimensionPixelSize(0, 0);
		typedArray.recycle();
		init();
	}

	public SegmentItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.segmentitem);
		underlineExtra = typedArray.getDimensionPixelSize(0, 0);
		typedArray.recycle();
		init();
	}
	
	/**
	 * Loads the dot once and keeps it only if it is a BitmapDrawable, because onDraw draws its
	 * bitmap; otherwise no dot is drawn.
	 */
	private void loadDotDrawable(){
		if(dotDrawable == null){
			Drawable drawable = getResources().getDrawable(R.drawable.message_dot);
			
			if(drawable instanceof BitmapDrawable)
				dotDrawable = (BitmapDrawable) drawable;			
		}
	}

	/**
	 * Runs after underlineExtra is read, because it fills that value in only while it is still
	 * zero.
	 */
	protected void init() {
		super.setButtonDrawable(android.R.color.black);
		int paddingX = (int) getResources().getDimension(R.dimen.segment_padding_x);
		super.setPadding(paddingX, getPaddingTop(), paddingX, getPaddingBottom());
		ColorStateList colorStateList = getResources().getColorStateList(R.color.segmentitem_text_color);
		if(colorStateList != null){
			super.setTextColor(colorStateList);
		}
		setGravity(Gravity.CENTER);
		linePaint = new Paint();
		int lineColor = getResources().getColor(R.color.segment_list_purple);
		linePaint.setColor(lineColor);
		int lineStrokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.segmentitem_linewidth);
		linePaint.setStrokeWidth(lineStrokeWidth);
		if(underlineExtra == 0)
			underlineExtra = getContext().getResources().getDimensionPixelSize(R.dimen.segmentitem_underline_extra);
		dotBottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.segmentitem_dot_bottom_margin);
	}
	
	public TextMeasure getSize(){
		TextMeasure measure = null;
		if(linePaint != null){
			measure = new TextMeasure(this);
			linePaint.setTextSize(getTextSize());
			String text = getText().toString();
			measure.textWidth = linePaint.measureText(text);
			FontMetrics fontMetrics = linePaint.getFontMetrics();
			// Height from top to descent, rounded up, plus 2 px: e.g. top -20.1 and descent 5.2
			// give 26 + 2 = 28.
			measure.textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
		}
		return measure;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(linePaint != null){
			if(isChecked()){
				TextMeasure textMeasure = getSize();
				if(textMeasure != null){
					// The line is centred under the text and extends underlineExtra past each end.
					// E.g. width 200, text width 60 and extra 10 give a line from 60 to 140.
					float left = (getWidth() - textMeasure.textWidth) / 2 - underlineExtra;
					// Half the stroke is subtracted so the whole stroke stays inside the view, and
					// the line is raised by the dot bottom margin.
					float y = getHeight() - linePaint.getStrokeWidth() / 2 - dotBottomMargin;
					canvas.drawLine(left, y, left + textMeasure.textWidth + underlineExtra *2 , y, linePaint);					
				}
			}
			else if(showDot && dotDrawable != null){
				TextMeasure textMeasure = getSize();
				if(textMeasure != null){
					// The dot is centred on the x where the underline would end.
					float x = (getWidth() - textMeasure.textWidth) / 2 - underlineExtra + textMeasure.textWidth + underlineExtra * 2;
					float y = getHeight();
					int dotWidth = dotDrawable.getMinimumWidth();
					int dotHeight = dotDrawable.getMinimumHeight();
					canvas.drawBitmap(dotDrawable.getBitmap(), x - dotWidth / 2, (y -textMeasure.textHeight - dotHeight / 2) /2, linePaint);				
				}
			}
		}
	}
	
	public void setShowDot(boolean showDot){
		this.showDot = showDot;
		if(showDot)
			loadDotDrawable();
		else dotDrawable = null;
		invalidate();
	}

}
