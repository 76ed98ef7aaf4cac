/*
 * Shows a splash ad chosen from the stored ad list over a default image and counts down to
 * leaving. onCreate binds the views, reads the list from SplashAdStore and calls loadAd, which
 * picks an ad, sets the countdown from its duration and loads its cached cover. Opening the cover
 * file also fills the title bar and makes the image clickable. startCountdown hands ticks to
 * CountdownHandler, which reads countdownSeconds and countdownView directly. Both the countdown's
 * end and a click on the cover call the subclass's openAdLink.
 */
package com.torlato.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.movie.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

public abstract class SplashActivity2 extends BaseActivity implements
		ResponseCallback {

	/**
	 * Seconds left; 1.5 unless the picked ad has a positive showDuration.
	 */
	protected double countdownSeconds = 1.5f;

	protected final int type = 1;

	protected Handler timerHandler = new CountdownHandler(this);

	private int defaultImageRes;

	SplashAdInfo currentAd = null;

	private SplashAdList adListData;

	private RelativeLayout adRootLayout;

	private LinearLayout bottomLayout;

	private TextView titleView;

	private TextView subtitleView;

	public ImageView coverImage;

	TextView countdownView;

	/**
	 * Returns the first entry dated today, else the first with an empty file name or the
	 * fingerprint "0", else null. E.g. with no entry for today, an entry parsed without a
	 * fingerprint is chosen.
	 */
	private SplashAdInfo pickAd(SplashAdList adlistdata) {
		SplashAdInfo info;
		String currentDate = SplashUtils.getCurrentDate();
		if (adlistdata == null || adlistdata.adList == null
				|| adlistdata.adList.size() <= 0) {
			return null;
		}
		// first check ad's date
		int notDateAdCount = 0;
		Iterator<SplashAdInfo> iterator = null;
		iterator = adlistdata.adList.iterator();
		while (iterator.hasNext()) {
			info = iterator.next();
			if (currentDate.equals(info.showDate)) {
				return info;
			}
			notDateAdCount += 1;
		}
		// no ad for today: fall back to one without a file name or with no fingerprint
		if (notDateAdCount >= adlistdata.adList.size()) {
			iterator = adlistdata.adList.iterator();
			while (iterator.hasNext()) {
				info = iterator.next();
				// An entry with a null fingerprint and a non-empty file name is skipped here.
				if (TextUtils.isEmpty(info.fileName)
						|| "0".equals(info.fingerPrint)) {
					return info;
				}
			}
		}
		return null;
	}

	private void loadAd() {
		// The default image shows first, so the screen is not blank if the cover cannot be loaded.
		coverImage.setImageResource(defaultImageRes);
		currentAd = pickAd(adListData);
		if (currentAd != null) {
			loadCoverImage(currentAd);
			// A zero duration, as when the record had none, keeps the 1.5-second default.
			if (currentAd.showDuration > 0) {
				countdownSeconds = currentAd.showDuration;
			}
		} else {
			coverImage.setImageResource(defaultImageRes);
		}
	}

	/*
	 * Called when the splash is left, by a click on the ad or when the countdown ends.
	 */
	public abstract void openAdLink();

	/*
	 * Return the Default image resourceId.
	 */
	public abstract int getDefaultImageRes();

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object result) {
	}

	public void loadCoverImage(final SplashAdInfo adInfo) {
		Bitmap bmp;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four, with no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		String cacheDir = SplashCache.getInstance(getApplicationContext()).cacheDir;
		File imagefile = new File(cacheDir, String.valueOf(adInfo.fileName));
		// The canonical check rejects names that lead out of the cache directory, such as ones
		// with "..".
		if (isInsideDir(new File(cacheDir, ""), imagefile) && imagefile.exists()) {
			try {
				FileInputStream fis;
				fis = new FileInputStream(imagefile);
				bmp = BitmapFactory.decodeStream(fis, null, options);
				showAdDetails();

			} catch (Exception e) {
				e.printStackTrace();
				imagefile.delete();
				bmp = BitmapFactory.decodeResource(getResources(),
						defaultImageRes, options);
			}
		} else {
			bmp = null;
		}

		if (bmp != null) {
			coverImage.setImageBitmap(bmp);
		} else {
			coverImage.setImageResource(defaultImageRes);
		}
	}

	/**
	 * Canonical paths resolve ".." and links; the trailing separator stops base "/a/splashfile"
	 * from matching "/a/splashfile2/x". Any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Needs both a target URI and a main title; the subtitle is optional. The click listener is
	 * attached only when the root layout exists.
	 */
	private void showAdDetails() {
		if (currentAd == null || TextUtils.isEmpty(currentAd.skipAdUri)
				|| TextUtils.isEmpty(currentAd.linkMainTitile)) {
			return;
		}
		titleView.setText(currentAd.linkMainTitile);
		if (!TextUtils.isEmpty(currentAd.linkSubTitile)) {
			subtitleView.setText(currentAd.linkSubTitile);
		}
		if (adRootLayout != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			coverImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Stops the countdown so CountdownHandler cannot also call openAdLink and
						// finish.
						timerHandler.removeCallbacksAndMessages(null);
						openAdLink();
						Intent intent = new Intent();
						intent.setData(Uri.parse(currentAd.skipAdUri)
								.buildUpon()
								.appendQueryParameter("startfrom", "inside")
								.build());
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Ads with fingerprint "0" hide the countdown text. Pending ticks are removed so a second call
	 * does not start two chains; 1.5 first shows 2.
	 */
	protected void startCountdown() {
		if (currentAd != null && "0".equals(currentAd.fingerPrint)) {
			countdownView.setVisibility(View.GONE);
		}
		timerHandler.removeMessages(1);
		countdownView.setText(String.valueOf((int) Math.ceil(countdownSeconds)));
		timerHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_2);
		initData();

		defaultImageRes = getDefaultImageRes();
		coverImage = (ImageView) findViewById(R.id.iv_cover);
		countdownView = (TextView) findViewById(R.id.tv_time_left);
		adRootLayout = (RelativeLayout) findViewById(R.id.ad_root_view);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		titleView = (TextView) findViewById(R.id.ads_title);
		subtitleView = (TextView) findViewById(R.id.ads_subtitle);

		// Read after all views are bound, since loadAd and showAdDetails write to them.
		adListData = SplashAdStore.getInstance(getApplicationContext())
				.getAdList();
		loadAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dropping pending ticks keeps the handler from calling openAdLink and finish after
		// destruction.
		timerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back (first press, not a repeat) stops the countdown, so leaving does not also trigger
		// openAdLink.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
		}
		return super.onKeyDown(keyCode, event);
	}
}
