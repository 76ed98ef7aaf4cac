/*
 * Comment item that rises from the bottom edge until it is fully above the top, over the length of
 * its duration. measure must run before layout: it sets the travel distance (display height plus
 * text height) and the per-millisecond step. layout places the item at the timer's current
 * position and keeps the x it was given when it first appeared. It hides the item outside its
 * lifetime.
 */
package master.flame.danmaku.danmaku.model;

/**
 * 底部弹幕
 *
 */
public class B2TDanmaku extends BaseDanmaku {
	
	protected static final long CORDON_RENDERING_TIME = 40;
	
	protected static final long MAX_RENDERING_TIME = 100;

	protected float x = -1.0f;

	protected float y = 0.0f;

	protected float[] RECT = null;

	protected float mStepY;
	
	protected int mDistance;
	
	protected long mLastTime;
	
	public B2TDanmaku(Duration duration){
		this.duration = duration;
	}

	public void layout(IDisplayer disp, float x, float y) {
		if(mTimer != null) {
			long currMS = mTimer.currMillisecond;
			long deltaDuration = currMS - time;
			// Visible only strictly inside the lifetime, so the item is hidden when deltaDuration
			// is 0 or has reached the duration.
			if(deltaDuration > 0 && deltaDuration < duration.value) {
				this.y = getAccurateTop(disp, currMS); 
				if(!isShown()){
					this.x = x;
					setVisibility(true);
				}
				mLastTime = currMS;
				return;
			}
			mLastTime = currMS;
		}
		setVisibility(false);
	}

	protected float getAccurateTop(IDisplayer disp, long currTime) {
		long elapsedTime = currTime - this.time;
		if(elapsedTime >= duration.value)
			return -paintHeight;
		// Example: height 1000, text height 40 and duration 4000 ms give a step of 1040/4000 =
		// 0.26. After 2000 ms the top is 1000 - 520 = 480.
		return disp.getHeight() - elapsedTime * mStepY;
	}
	
	public float[] getRectAtTime(IDisplayer disp, long time) {
		if(!isMeasured())
			return null;
		float top = getAccurateTop(disp, time);
		// The same array is reused and overwritten on every call.
		if(RECT == null)
			RECT = new float[4];
		RECT[0] = this.x;
		RECT[1] = top;
		RECT[2] = this.x + this.paintWidth;
		RECT[3] = this.paintHeight + top;
		return RECT;
	}
	
	@Override
	public float getLeft() {
		return x;
	}

	@Override
	public float getTop() {
		return y;
	}

	@Override
	public float getRight() {
		return x+paintWidth;
	}

	@Override
	public float getBottom() {
		return y+paintHeight;
	}

	@Override
	public int getType() {
		return 4;
	}
	
	public void measure(final IDisplayer disp, boolean fromWorkerThread) {
		super.measure(disp, fromWorkerThread);
		mDistance = (int) (disp.getHeight() + paintHeight);
		mStepY = (float) mDistance / duration.value;
	}
	
}
