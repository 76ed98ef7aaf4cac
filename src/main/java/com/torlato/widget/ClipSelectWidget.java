/*
 * Hosts an image under a fixed square crop frame that the user pans and pinch-zooms, then cuts
 * that region out of the bitmap. Touches update imageMatrix, starting from savedMatrix, the
 * snapshot taken when the gesture began. On release, if the image no longer fully covers the frame
 * or is zoomed too far, animateMatrix queues matrix frames on the handler, and the last frame
 * commits the result back into imageMatrix and savedMatrix. getBitmap turns the frame into bitmap
 * pixel coordinates through getClipRect and crops from there. setBitmap must run first, because it
 * stores both the bitmap and the Window that centring reads.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClipSelectWidget extends RelativeLayout implements
		View.OnTouchListener {
	/**
	 * Supplies the on-screen crop frame through getClipRect; its size is pushed in from init.
	 */
	private ClipShadowView shadowView;
	private DisplayMetrics displayMetrics;

	/**
	 * These defaults are replaced in init by half the display width, for both sides.
	 */
	private int clipHeight = 800;
	private int clipWidth = 800;
	private Bitmap sourceBitmap;
	ImageView imageView;
	/**
	 * Working transform that touches edit; handler messages write the committed end of each
	 * animation into it.
	 */
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Last pinch result whose image rect still contained the crop frame; an out-of-bounds release
	 * animates back to it.
	 */
	private Matrix lastValidMatrix = new Matrix();
	private Matrix backupMatrix = new Matrix();

	/**
	 * 0 is idle, 1 is a one-finger drag and 2 is a pinch.
	 */
	int touchMode = 0;
	private PointF lastTouchPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldDistance = 1f;
	private boolean outOfBounds = false;
	/**
	 * Both bar heights are filled by computeWindowOffsets from the Window passed to setBitmap.
	 */
	int statusBarHeight = 0;
	int titleBarHeight = 0;
	/**
	 * Makes the fit-and-centre in onWindowFocusChanged run only on the first focus change.
	 */
	private boolean firstLayout = true;
	private Window window;
	
	/**
	 * Listens for touches on the inner ImageView rather than on this layout, and makes the crop
	 * frame a square half the display width wide, e.g. 540 by 540 on a 1080-pixel-wide screen.
	 */
	private void init(Context context) {
		displayMetrics = context.getResources().getDisplayMetrics();
		LayoutInflater.from(getContext()).inflate(
				R.layout.clipseleltwiget_layout, this);
		shadowView = (ClipShadowView) findViewById(R.id.clip_shadowview);
		imageView = (ImageView) findViewById(R.id.iv_content);
		imageView.setOnTouchListener(this);

		// Integer arithmetic runs left to right, so 1081 * 1 / 2 gives 540.
		clipWidth = displayMetrics.widthPixels
				* 1/ 2;
		clipHeight = displayMetrics.widthPixels
				* 1 / 2;

		shadowView.setClipSize(clipWidth, clipHeight);
	}

	/**
	 * Maps the bitmap bounds through imageMatrix and post-translates so that a side smaller than
	 * the area is centred and a larger side leaves no gap at an edge. Example: a mapped height of
	 * 600 with top 50 in a 1000-pixel-high view gives an offset of (1000 - 600) / 2 - 50 = 150, so
	 * the top lands at 200. Vertical checks use the view height, horizontal ones the display
	 * width.
	 */
	private void centerBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			computeWindowOffsets(window);
			Matrix matrix = new Matrix();
			matrix.set(imageMatrix);
			RectF rect = new RectF(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			matrix.mapRect(rect);

			float topOffset = 0, leftOffset = 0;
			float height = rect.height();
			float width = rect.width();
			int windowHeight = getHeight();

			if (height < windowHeight) {
				topOffset = (windowHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				topOffset = -rect.top;
			} else if (rect.bottom < windowHeight) {
				topOffset = getHeight() - rect.bottom;
			}

			int windowWidth = displayMetrics.widthPixels;

			if (width < windowWidth) {
				leftOffset = (windowWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				leftOffset = -rect.left;
			} else if (rect.right < windowWidth) {
				leftOffset = windowWidth - rect.right;
			}

			imageMatrix.postTranslate(leftOffset, topOffset);
		}
	}

	/**
	 * Replaces imageMatrix with one uniform scale, the larger of two ratios: the target width over
	 * the bitmap height and the target height over the bitmap width. Example: a target of 960 by
	 * 960 and a 400 by 300 bitmap give 3.2 and 2.4, so the scale is 3.2.
	 */
	private void fitBitmapScale(Bitmap bitmap, float width, float height) {
		if (bitmap != null) {
			float bitmapWidth = bitmap.getWidth();
			float bitmapHeight = bitmap.getHeight();
			float widthScale = width / bitmapHeight;
			float heightScale = height / bitmapWidth;

			if (widthScale >= heightScale) {
				imageMatrix.setScale(widthScale, widthScale);
			} else {
				imageMatrix.setScale(heightScale, heightScale);
			}
		}
	}

	/**
	 * Equal widths are treated as a pan. adjustTranslation first rewrites the target's
	 * translation, then ten frames move linearly from the source's translation toward it.
	 * Otherwise it is a zoom: ten frames each scale by the tenth root of the width ratio around
	 * the last pinch midpoint. In both cases a final message with arg1 = 1 carries a copy of the
	 * target and commits it.
	 */
	private void animateMatrix(Matrix source, Matrix target) {
		RectF sourceRect = getImageRect(source);
		RectF targetRect = getImageRect(target);

		boolean useTranslation = sourceRect.width() == targetRect.width();
		if (useTranslation) {
			adjustTranslation(source, target);
		}

		float[] sourceValues = new float[9];
		source.getValues(sourceValues);
		int sourceLeft = (int) sourceValues[Matrix.MTRANS_X];
		int sourceTop = (int) sourceValues[Matrix.MTRANS_Y];

		float[] targetValues = new float[9];
		target.getValues(targetValues);
		int targetLeft = (int) targetValues[Matrix.MTRANS_X];
		int targetTop = (int) targetValues[Matrix.MTRANS_Y];

		if (useTranslation) {
			int step = 10;
			for (int i = 0; i < step; i++) {
				// Integer maths, so the first frames round down; e.g. a 95-pixel move gives 9 at i
				// = 0 and exactly 95 at i = 9.
				int stepX = (targetLeft - sourceLeft) * (i + 1) / step;
				int stepY = (targetTop - sourceTop) * (i + 1) / step;

				Matrix currentMatrix = new Matrix(source);
				currentMatrix.postTranslate(stepX, stepY);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = currentMatrix;
				msg.arg1 = 0;
				// Frames go out 0 to 135 ms after the call, so the committing message at 150 ms
				// comes after all of them.
				handler.sendMessageDelayed(msg, 15 * i);
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = new Matrix(target);
			msg.arg1 = 1;
			handler.sendMessageDelayed(msg, 150);
		} else {
			int step = 10;
			// A geometric step keeps the frames smooth, and ten steps multiply back to the full
			// ratio; e.g. going from 2000 to 1000 wide gives about 0.933 per step.
			float ratio = (float) Math.pow(targetRect.width()
					/ sourceRect.width(), 1f / step);
			Matrix tempSource = new Matrix(source);
			for (int i = 0; i < step; i++) {
				tempSource.postScale(ratio, ratio, midPoint.x, midPoint.y);
				// Each message gets its own copy, because tempSource keeps changing while earlier
				// messages wait in the queue.
				Matrix sourceCopy = new Matrix(tempSource);

				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = sourceCopy;
				msg.arg1 = 0;
				handler.sendMessageDelayed(msg, 15 * i);
			}
			Matrix targetCopy = new Matrix(target);
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = targetCopy;
			msg.arg1 = 1;
			handler.sendMessageDelayed(msg, 150);
		}
	}

	public ClipSelectWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public ClipSelectWidget(Context context) {
		super(context);

		init(context);
	}

	public ClipSelectWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Distance between the first two pointers; the event must carry at least two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average position of the first two pointers into the given point instead of
	 * allocating one.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		Log.e("" + event.getX(0), "" + event.getY(0));
		point.set(x / 2, y / 2);
	}

	/**
	 * Status bar height is the top of the visible display frame; title bar height is the content
	 * view's top minus that. A null window or decor view leaves both fields as they were.
	 */
	private void computeWindowOffsets(Window window) {
		if (window != null) {
			Rect windowRect = new Rect();
			View decorView = window.getDecorView();
			if (decorView != null) {
				decorView.getWindowVisibleDisplayFrame(windowRect);
				statusBarHeight = windowRect.top;

				int contentViewTop = window
						.findViewById(Window.ID_ANDROID_CONTENT).getTop();

				titleBarHeight = contentViewTop - statusBarHeight;
			}
		}
	}

	/**
	 * True when the image rect from getImageRect does not fully contain the crop frame.
	 */
	private boolean isNotCoveringClip(Matrix matrix) {
		RectF matrixRect = getImageRect(matrix);
		RectF clipRect = shadowView.getClipRect();
		return !matrixRect.contains(clipRect);
	}

	/**
	 * Strict comparisons, so a point lying on an edge counts as outside.
	 */
	private boolean isPointInRect(RectF rectF, PointF pointF) {

		boolean flag = pointF.x < rectF.right && pointF.x > rectF.left
				&& pointF.y < rectF.bottom && pointF.y > rectF.top;

		return flag;
	}

	/**
	 * Arrays.asList gives a list backed by the array, so sorting reorders the varargs array
	 * itself. Squared distances give the same order as true distances, and the nearest point ends
	 * up first.
	 */
	private Point findClosestPoint(final Point origin, Point... destinations) {
		Comparator<Point> comparator = new Comparator<Point>() {

			@Override
			public int compare(Point lhs, Point rhs) {
				double leftDistance = Math.pow(lhs.x - origin.x, 2)
						+ Math.pow(lhs.y - origin.y, 2);
				double rightDistance = Math.pow(rhs.x - origin.x, 2)
						+ Math.pow(rhs.y - origin.y, 2);

				int result = 0;

				if (leftDistance < rightDistance) {
					result = -1;
				} else if (leftDistance == rightDistance) {
					result = 0;
				} else {
					result = 1;
				}

				return result;
			}

		};

		List<Point> pointList = Arrays.asList(destinations);
		Collections.sort(pointList, comparator);

		return pointList.get(0);
	}

	/**
	 * Same as findClosestPoint with the comparator reversed, so the farthest point sorts first.
	 */
	private Point findFarthestPoint(final Point origin, Point... destinations) {
		Comparator<Point> comparator = new Comparator<Point>() {

			@Override
			public int compare(Point lhs, Point rhs) {
				double leftDistance = Math.pow(lhs.x - origin.x, 2)
						+ Math.pow(lhs.y - origin.y, 2);
				double rightDistance = Math.pow(rhs.x - origin.x, 2)
						+ Math.pow(rhs.y - origin.y, 2);

				int result = 0;

				if (leftDistance < rightDistance) {
					result = 1;
				} else if (leftDistance == rightDistance) {
					result = 0;
				} else {
					result = -1;
				}

				return result;
			}

		};

		List<Point> pointList = Arrays.asList(destinations);
		Collections.sort(pointList, comparator);

		return pointList.get(0);
	}

	/**
	 * Starts from the source's translation and looks at the source image rect clipped to the
	 * frame. If a corner of that rect lies strictly inside the frame, the translation shifts that
	 * corner onto the matching frame corner; e.g. a top-left corner at (120,130) with the frame at
	 * (100,100) shifts by (-20,-30). Next, a single edge inside the frame while the image spans
	 * the other axis is pulled to that frame edge. Failing all of these, the target keeps its own
	 * translation.
	 */
	private void adjustTranslation(Matrix source, Matrix target) {
		RectF targetRect = getClippedImageRect(source);
		RectF clipRect = shadowView.getClipRect();

		float[] targetValues = new float[9];
		target.getValues(targetValues);
		float[] sourceValues = new float[9];
		source.getValues(sourceValues);
		int targetLeft = (int) sourceValues[Matrix.MTRANS_X];
		int targetTop = (int) sourceValues[Matrix.MTRANS_Y];

		// True only if the clipped rect has positive area; the four edge cases below require it.
		boolean check = targetRect.width() * targetRect.height() > 0;

		if (isPointInRect(clipRect, new PointF(targetRect.left, targetRect.top))) {
			targetLeft += clipRect.left - targetRect.left;
			targetTop += clipRect.top - targetRect.top;
		} else if (isPointInRect(clipRect, new PointF(targetRect.right,
				targetRect.top))) {
			targetLeft += clipRect.right - targetRect.right;
			targetTop += clipRect.top - targetRect.top;
		} else if (isPointInRect(clipRect, new PointF(targetRect.left,
				targetRect.bottom))) {
			targetLeft += clipRect.left - targetRect.left;
			targetTop += clipRect.bottom - targetRect.bottom;
		} else if (isPointInRect(clipRect, new PointF(targetRect.right,
				targetRect.bottom))) {
			targetLeft += clipRect.right - targetRect.right;
			targetTop += clipRect.bottom - targetRect.bottom;
		} else if (targetRect.left > clipRect.left
				&& targetRect.left <= clipRect.right
				&& targetRect.top <= clipRect.top
				&& targetRect.bottom >= clipRect.bottom) {
			targetLeft += clipRect.left - targetRect.left;
		} else if (check && targetRect.right < clipRect.right
				&& targetRect.right >= clipRect.left
				&& targetRect.top <= clipRect.top
				&& targetRect.bottom >= clipRect.bottom) {
			targetLeft += clipRect.right - targetRect.right;
		} else if (check && targetRect.top > clipRect.top
				&& targetRect.top <= clipRect.bottom
				&& targetRect.left <= clipRect.left
				&& targetRect.right >= clipRect.right) {
			targetTop += clipRect.top - targetRect.top;
		} else if (check && targetRect.bottom < clipRect.bottom
				&& targetRect.bottom >= clipRect.top
				&& targetRect.left <= clipRect.left
				&& targetRect.right >= clipRect.right) {
			targetTop += clipRect.bottom - targetRect.bottom;
		} else {
			targetLeft = (int) targetValues[Matrix.MTRANS_X];
			targetTop = (int) targetValues[Matrix.MTRANS_Y];
		}

		targetValues[Matrix.MTRANS_X] = targetLeft;
		targetValues[Matrix.MTRANS_Y] = targetTop;

		target.setValues(targetValues);
	}

	/**
	 * True when the shorter side of the image rect is more than ten times the widget's width, e.g.
	 * over 10800 for a 1080-pixel widget.
	 */
	private boolean isExceedingZoomLimit(Matrix matrix) {
		float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);
		float imageWidth = getImageRect(matrix).width();
		float imageHeight = getImageRect(matrix).height();

		return Math.min(imageWidth, imageHeight) > getWidth() * 10f;
	}

	/**
	 * Intersects in place on the fresh rect from getImageRect. When there is no overlap,
	 * RectF.intersect leaves it unchanged, so the whole image rect is returned.
	 */
	private RectF getClippedImageRect(Matrix matrix) {
		RectF imageRect = getImageRect(matrix);
		RectF clipRect = shadowView.getClipRect();
		RectF resultRect = imageRect;

		resultRect.intersect(clipRect);

		return resultRect;
	}

	/**
	 * Builds the on-screen rect by hand from the matrix values instead of mapRect. The drawable
	 * size is multiplied by the perspective term (1 for an affine matrix), then passed through
	 * scale and skew, and min and max put the corners back in order after a rotation. Example: 800
	 * by 600 bounds, scale 0.5 and translation (10,20) give (10,20)-(410,320). No drawable gives
	 * an empty rect.
	 */
	private RectF getImageRect(Matrix matrix) {
		RectF rect = null;
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			rect = new RectF(0, 0, 0, 0);
		} else {
			Rect bound = drawable.getBounds();
			int width = bound.width();
			int height = bound.height();

			float[] matrixValues = new float[9];
			matrix.getValues(matrixValues);

			Rect resultRect = new Rect();
			int offsetX = (int) (width * matrixValues[Matrix.MPERSP_2]);
			int offsetY = (int) (height * matrixValues[Matrix.MPERSP_2]);

			resultRect.left = (int) matrixValues[Matrix.MTRANS_X];
			resultRect.top = (int) matrixValues[Matrix.MTRANS_Y];

			resultRect.right = (int) (resultRect.left + offsetX
					* matrixValues[Matrix.MSCALE_X] + offsetY
					* matrixValues[Matrix.MSKEW_X]);
			resultRect.bottom = (int) (resultRect.top + offsetY
					* matrixValues[Matrix.MSCALE_X] - offsetX
					* matrixValues[Matrix.MSKEW_X]);

			rect = new RectF();
			rect.left = Math.min(resultRect.left, resultRect.right);
			rect.top = Math.min(resultRect.top, resultRect.bottom);
			rect.right = Math.max(resultRect.left, resultRect.right);
			rect.bottom = Math.max(resultRect.top, resultRect.bottom);
		}
		return rect;
	}

	/**
	 * Converts the crop frame into bitmap pixels. The clipped image corners closest to and
	 * farthest from the origin corner of the unsorted display rect become the start and end, and
	 * their offsets as fractions of the display size are scaled by the bitmap size. Example:
	 * display (0,0)-(1000,800), clipped (250,200)-(750,600) and a 2000 by 1600 bitmap give
	 * (500,400)-(1500,1200). Returns null with no bitmap.
	 */
	private Rect getClipRect() {
		if (sourceBitmap == null) {
			return null;
		}
		Rect displayRect = getScaleRect();
		RectF imageRect = getClippedImageRect(imageView.getImageMatrix());
		int bitmapWidth = sourceBitmap.getWidth();
		int bitmapHeight = sourceBitmap.getHeight();
		Point leftTopDisplayPoint = findClosestPoint(new Point(
				displayRect.left, displayRect.top), new Point((int)imageRect.left, (int)imageRect.top), new Point(
				(int) imageRect.left, (int) imageRect.bottom), new Point(
				(int) imageRect.right, (int) imageRect.top), new Point(
				(int) imageRect.right, (int) imageRect.bottom)
				);
		Point rightBottomDisplayPoint = findFarthestPoint(new Point(
				displayRect.left, displayRect.top), new Point((int)imageRect.left, (int)imageRect.top), new Point(
				(int) imageRect.left, (int) imageRect.bottom), new Point(
				(int) imageRect.right, (int) imageRect.top), new Point(
				(int) imageRect.right, (int) imageRect.bottom)
				);
		int displayWidth = Math.abs(displayRect.right - displayRect.left);
		int displayHeight = Math.abs(displayRect.bottom - displayRect.top);

		float leftPercent = (float) Math
				.abs(leftTopDisplayPoint.x - displayRect.left) / displayWidth;
		float rightPercent = (float) Math
				.abs(rightBottomDisplayPoint.x - displayRect.left) / displayWidth;
		float topPercent = (float) Math
				.abs(leftTopDisplayPoint.y - displayRect.top) / displayHeight;
		float bottomPercent = (float) Math
				.abs(rightBottomDisplayPoint.y - displayRect.top) / displayHeight;
		int degrees = getDegrees();
		// At 90 or 270 degrees, bitmap x runs along screen y, so the vertical fractions fill the
		// left and right percentages and the horizontal ones fill top and bottom.
		if (degrees == 90 || degrees == 270) {
			displayHeight = Math.abs(displayRect.bottom - displayRect.top);
			displayWidth = Math.abs(displayRect.right - displayRect.left);
			leftPercent = (float) Math.abs(leftTopDisplayPoint.y
					- displayRect.top)
					/ displayHeight;
			rightPercent = (float) Math.abs(rightBottomDisplayPoint.y
					- displayRect.top)
					/ displayHeight;
			topPercent = (float) Math.abs(leftTopDisplayPoint.x
					- displayRect.left)
					/ displayWidth;
			bottomPercent = (float) Math.abs(rightBottomDisplayPoint.x
					- displayRect.left)
					/ displayWidth;
		}

		Rect rect = new Rect((int) (leftPercent * bitmapWidth),
				(int) (topPercent * bitmapHeight),
				(int) (rightPercent * bitmapWidth),
				(int) (bottomPercent * bitmapHeight));

		return rect;
	}

	/**
	 * Reads the rotation from which corners of the unsorted scale rect are flipped: only x gives
	 * 90, both give 180, only y gives 270, and neither gives 0.
	 */
	private int getDegrees() {
		int degrees = 0;
		Rect rect = getScaleRect();
		if (rect.left > rect.right) {
			if (rect.top < rect.bottom) {
				degrees = 90;
			} else if (rect.top > rect.bottom) {
				degrees = 180;
			}
		} else if (rect.left < rect.right) {
			if (rect.top > rect.bottom) {
				degrees = 270;
			}
		}

		return degrees;
	}

	/**
	 * Uses the same arithmetic as getImageRect, but on the view's current matrix and without
	 * reordering, so the corner order still encodes the rotation. It needs a drawable to be set.
	 */
	private Rect getScaleRect() {
		Drawable drawable = imageView.getDrawable();
		Rect bound = drawable.getBounds();
		int width = bound.width();
		int height = bound.height();

		Matrix imageMatrix = imageView.getImageMatrix();
		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);

		Rect resultRect = new Rect();
		int offsetX = (int) (width * matrixValues[Matrix.MPERSP_2]);
		int offsetY = (int) (height * matrixValues[Matrix.MPERSP_2]);

		resultRect.left = (int) matrixValues[Matrix.MTRANS_X];
		resultRect.top = (int) matrixValues[Matrix.MTRANS_Y];

		resultRect.right = (int) (resultRect.left + offsetX
				* matrixValues[Matrix.MSCALE_X] + offsetY
				* matrixValues[Matrix.MSKEW_X]);
		resultRect.bottom = (int) (resultRect.top + offsetY
				* matrixValues[Matrix.MSCALE_X] - offsetX
				* matrixValues[Matrix.MSKEW_X]);

		return resultRect;
	}

	/**
	 * Nulls the field only when it actually recycles; afterwards getBitmap returns null.
	 */
	public void recycleBitmap() {
		if (sourceBitmap != null) {
			if (!sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
				sourceBitmap = null;
			}
		}
	}

	/**
	 * Rotates about the frame's centre and applies the result at once.
	 */
	public void rotateImage(float degrees) {
		RectF clipRect = shadowView.getClipRect();
		imageMatrix.postRotate(degrees, (clipRect.left + clipRect.right) / 2,
				(clipRect.top + clipRect.bottom) / 2);
		imageView.setImageMatrix(imageMatrix);
		backupMatrix.set(imageMatrix);
	}
	
	/**
	 * Pre-scales the bitmap so that it covers the frame on both axes, using the larger ratio; e.g.
	 * a 540 frame and a 1080 by 720 bitmap give max(0.5, 0.75) = 0.75, so 810 by 540. It then
	 * resets the matrix and centres the result. The window is stored before centring because
	 * centring reads it.
	 */
	public void setBitmap(Bitmap bitmap,Window window) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			float widthScale = (float) clipWidth / width;
			float heightScale = (float) clipHeight / height;
			float scale = Math.max(widthScale, heightScale);

			Matrix scaleMatrix = new Matrix();
			scaleMatrix.postScale(scale, scale);

			int left = 0;
			int top = 0;

			sourceBitmap = Bitmap.createBitmap(bitmap, left, top, width, height,
					scaleMatrix, true);
			imageView.setImageBitmap(sourceBitmap);
			this.window=window;
			imageMatrix.reset();
			centerBitmap(sourceBitmap);
			imageView.setImageMatrix(imageMatrix);
		}
	}
	
	/**
	 * Crops the frame region, rotates it by getDegrees and shrinks it so that its longer side is
	 * at most 800; e.g. 1600 by 1200 gets a scale of 0.5, giving 800 by 600.
	 */
	public Bitmap getBitmap() {
		Bitmap outputBitmap = null;

		Rect clipRect = getClipRect();
		if (clipRect == null) {
			return outputBitmap;
		}

		int minEdge = Math.max(clipRect.width(), clipRect.height());

		float scale = 1.0f;

		if (minEdge > 800) {
			scale = (float) 800 / minEdge;
		}

		Matrix scaleMatrix = new Matrix();
		int degree = getDegrees();

		// Rotation is set first and scaling is post-applied, so the scale acts on the rotated
		// crop.
		scaleMatrix.setRotate(degree);

		scaleMatrix.postScale(scale, scale);

		outputBitmap = Bitmap.createBitmap(sourceBitmap, clipRect.left,
				clipRect.top, clipRect.right - clipRect.left, clipRect.bottom
						- clipRect.top, scaleMatrix, false);

		return outputBitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Centring depends on getHeight, so it is skipped while the height is zero.
		if (h != 0) {

			centerBitmap(sourceBitmap);
			imageView.setImageMatrix(imageMatrix);
		}
	}

	/**
	 * One finger drags; a second finger more than 10 pixels away starts a pinch around the
	 * midpoint. After each event, coverage of the frame is rechecked. On release, an image that no
	 * longer covers the frame animates back to lastValidMatrix, and one zoomed past the limit
	 * animates back to savedMatrix. Any other event shows imageMatrix directly. Every event is
	 * consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			savedMatrix.set(imageMatrix);
			lastValidMatrix.set(imageMatrix);
			lastTouchPoint.set(event.getX(), event.getY());

			touchMode = 1;
			break;
		}

		case MotionEvent.ACTION_POINTER_DOWN: {
			oldDistance = spacing(event);
			// Too small a starting gap would make later scale ratios jump, so such pinches are
			// ignored.
			if (oldDistance > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		}

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			touchMode = 0;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (touchMode == 1) {
				// Rebuilt from the snapshot using the total offset from the down point, so moves
				// never compound.
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - lastTouchPoint.x,
						event.getY() - lastTouchPoint.y);
			} else if (touchMode == 2) {
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					imageMatrix.set(savedMatrix);
					// Relative to the pinch's starting gap; e.g. 200 growing to 300 gives 1.5.
					float scale = (newDistance / oldDistance);
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					if (!isNotCoveringClip(imageMatrix)) {
						lastValidMatrix.set(imageMatrix);
					}
				}
			}
			break;
		}
		}

		if (isNotCoveringClip(imageMatrix)) {
			outOfBounds = true;
			
			Matrix validMatrix = new Matrix();
			validMatrix.set(imageMatrix);
		} else {
			outOfBounds = false;
			
			backupMatrix.set(savedMatrix);
		}

		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_POINTER_UP) {
			if (outOfBounds) {
				outOfBounds = false;
				animateMatrix(imageMatrix, lastValidMatrix);
			} else if (isExceedingZoomLimit(imageMatrix)) {
				animateMatrix(imageMatrix, savedMatrix);
			}
		} else {
			imageView.setImageMatrix(imageMatrix);
		}

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstLayout) {
			firstLayout = false;

			// The fit target is four thirds of the frame, e.g. 720 for a 540 frame.
			fitBitmapScale(sourceBitmap, (clipWidth * 4) / 3,
					(clipHeight * 4) / 3);

			imageView.setImageMatrix(imageMatrix);
			centerBitmap(sourceBitmap);
			imageView.setImageMatrix(imageMatrix);
		}
	}

	// Shows each animation frame; the final frame (arg1 == 1) also commits the matrix.
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Each message carries its own matrix copy made by animateMatrix.
			Matrix matrix = (Matrix) msg.obj;
			imageView.setImageMatrix(matrix);
			if (msg.arg1 == 1) {
				imageMatrix.set(matrix);
				savedMatrix.set(matrix);
				// Ends the gesture state so the next touch starts from the committed matrix.
				touchMode = 0;
			}
			return true;
		}

	});
}
