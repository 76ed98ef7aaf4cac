/*
 * A SurfaceView that, once given a video's pixel size, measures itself to the largest box with the
 * video's aspect ratio that fits its layout constraints. Callers push the size through
 * setVideoDimension or clear it with resetDimensions; both only store fields that onMeasure reads
 * on the next measure pass.
 */
package com.qihoo.qplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.qihoo.qplayer.utils.QihooLog;

public class QihooSurfaceView extends SurfaceView {
	
	private static String TAG ="QihooSurfaceView";

	/**
	 * Zero in either field turns aspect correction off, leaving plain default sizing.
	 */
	private int videoWidth,videoHeight;

	public QihooSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QihooSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QihooSurfaceView(Context context) {
		super(context);
	}

	public void resetDimensions() {
		QihooLog.log(TAG,"resetVideoDimension","........");
		videoWidth = 0;
		videoHeight = 0;
	}
	
	public void setVideoDimension(int width, int height) {
		QihooLog.log(TAG,"setVideoDimension","........");
		videoWidth = width;
		videoHeight = height;		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		QihooLog.log(TAG,"onMeasure","being.....");
		// getDefaultSize gives the video size under an unspecified spec and the spec's size under
		// an exact or at-most spec.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// Cross products compare the two ratios without division. For a 1280x720 video in a
		// 1080x1920 slot, 1280*1920 exceeds 720*1080, so height becomes 1080*720/1280 = 607 after
		// integer truncation, and width stays 1080.
		if (videoWidth > 0 && videoHeight > 0) {
			// ADJUST SIZE
			if (videoWidth * height > videoHeight * width) {
				QihooLog.log(TAG,"onMeasure","image too tall, correcting");
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				QihooLog.log(TAG,"onMeasure","image too wide, correcting");
				width = height * videoWidth / videoHeight;
			} else {
				QihooLog.log(TAG,"onMeasure","aspect ratio is correct: "+width +"/"+height+"="+videoWidth+"/"+videoHeight);
				
			}
		}
		QihooLog.log(TAG,"onMeasure","setting size: " + width + 'x' + height);
		setMeasuredDimension(width, height);
		QihooLog.log(TAG,"onMeasure","end.....");
	}
}
