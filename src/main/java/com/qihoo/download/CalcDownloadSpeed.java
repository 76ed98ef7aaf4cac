/*
 * Turns a stream of cumulative byte counts into a smoothed bytes-per-second figure. A call to
 * calculation that comes more than 500 ms after the previous sample stores one jittered sample in
 * a five-slot ring and returns the ring's average. Calls in between return the last average. Each
 * sample re-arms a 3-second handler message; if no newer sample arrives first, that message zeroes
 * the ring and reports 0 to the listener.
 */
package com.qihoo.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Random;

public class CalcDownloadSpeed {
	
	private static final int DELAY = 500;
	private static final int CLEAN_SPEED_DELAY = 3000;
	
	private long mLastTime;
	private long mLastDownloadSize;
	
	private int mSpeed;
	
	/**
	 * Ring of the last five samples. Slots start at zero, so the average climbs over the first
	 * five samples.
	 */
	protected int[] mSpeedArray = new int[5];
	private int mSpeedIndex = 0;
	
	private final int MSG_CLEAN_SPEED = 1;
	
	protected Handler mHandler = new Handler(Looper.myLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == MSG_CLEAN_SPEED) {
				cleanSpeed();
			}
		}
		
	};
	
	public int calculation(long downloadSize) {
		
		long elapsed = System.currentTimeMillis() - mLastTime;
		// On the first call mLastTime is 0, so elapsed is the whole epoch time and a sample is
		// taken.
		if (elapsed > DELAY) {
			// A zero previous size means there is no baseline yet, so the first sample has a delta
			// of 0.
			if (mLastDownloadSize == 0) {
				mLastDownloadSize = downloadSize;
			}
			
			long dataSize = downloadSize - mLastDownloadSize;
			
			// The delta is divided by the real time that passed since the last sample. For
			// example, 100000 bytes over 800 ms gives 1000*100000/800 = 125000 B/s.
			updateSpeed((int) (1000 * dataSize / elapsed), true);
			
			// Clamps to 0, because a downloadSize smaller than the last one gives a negative
			// sample.
			mSpeed = Math.max(0, getAverage(mSpeedArray));
			
			mLastTime = System.currentTimeMillis();
			
			mLastDownloadSize = downloadSize;
			
			sendCleanSpeedMessage();
		}
		
		return mSpeed;
	}
	
	private int getAverage(int[] array) {
		int sum = 0;
		
		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		
		return sum / array.length;
	}
	
	private void updateSpeed(int speeds, boolean isFixSpeed) {
		int index = (mSpeedIndex++ % mSpeedArray.length);
		
		// Only values above 1 are jittered, since speeds/2 must be positive for nextInt. For
		// example, 1000 becomes 1250 minus 0..499, so 751 to 1250.
		if(isFixSpeed && speeds > 1) {
			Random radom = new Random();
			
			// +/-1/4图随机抖动计数
			speeds = speeds + speeds/4 - radom.nextInt(speeds/2);
		}
		
		mSpeedArray[index] = speeds;
	}
	
	private void sendCleanSpeedMessage() {
		if(mHandler != null) {
			// Dropping the pending message means the reset fires only 3 s after the latest sample.
			mHandler.removeMessages(MSG_CLEAN_SPEED);
			
			Message message = mHandler.obtainMessage(MSG_CLEAN_SPEED);
			mHandler.sendMessageDelayed(message, CLEAN_SPEED_DELAY);
		}
	}
	
	private void cleanSpeed() {
		mSpeedArray = new int[5];
		mSpeedIndex = 0;
		mSpeed = 0;
		
		if(mSpeedListener != null) {
			mSpeedListener.onSpeedChaned(mSpeed);
		}
	}
	
	private ISpeedChangedListener mSpeedListener;
	public void setSpeedListener(ISpeedChangedListener speedListener) {
		mSpeedListener = speedListener;
	}
	
	public interface ISpeedChangedListener {
		public void onSpeedChaned(int speed);
	}
}
