/*
 * Base for the splash screen: it shows a cached ad image, or the subclass's default resource, with
 * a countdown, then calls startNextActivity and finishes. On create it reads the stored ad list
 * from SplashStore and picks an ad with getShowAd. It also starts a SplashRequest whose result
 * FileManager uses to sync the cached images, and which is saved as the config for the next
 * launch. CountDownHandler drives the countdown with one MSG_COUNT message a second, starting when
 * startCountDown is called. Tapping an ad that has a link stops the countdown, then opens the next
 * activity and the ad's URI.
 */
package com.torlato.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.movie.BaseActivity;
import com.torlato.movie.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class BaseSplashActivity extends BaseActivity implements BaseHttpRequest.HttpRequestCallback {

    /**
     * Default image resource from getDefaultSplashResourcesId, shown whenever no cached ad image
     * can be used.
     */
    private int ResId;
    private TextView mCountdownTextView;
    private RelativeLayout linkRelativeLayout;
    private LinearLayout logoLinearLayout;
    private TextView tvMainTitle;
    private TextView tvSubTitle;

    public ImageView mainView;
    /**
     * In seconds; replaced by the ad's showDuration when that is positive, and lowered by 1.0 on
     * each MSG_COUNT.
     */
    protected double showDuration = 1.5;
    protected final int MSG_COUNT = 1;
    protected Handler mHandler = new CountDownHandler();

    private SplashAdList mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_view);
        hideTitleBar();

        ResId = getDefaultSplashResourcesId();

        mainView = (ImageView) findViewById(R.id.mainView);
        mCountdownTextView = (TextView) findViewById(R.id.tv_timer);
        linkRelativeLayout = (RelativeLayout) findViewById(R.id.linkLayout);
        logoLinearLayout = (LinearLayout) findViewById(R.id.logo_id);
        tvMainTitle = (TextView) findViewById(R.id.mainTitle);
        tvSubTitle = (TextView) findViewById(R.id.subTitle);

        // The ad shown now comes from the config saved on an earlier launch; the request started
        // below changes only later launches.
        mList = SplashStore.getInstance(getApplicationContext()).readAdConfig();

        loadImage();
        requestNewCover();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the handler cannot call startNextActivity or finish
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadImage() {
        // The default image is set first, so something shows even when the ad image fails to load.
        mainView.setImageResource(ResId);
        // Assigns the field info, which startCountDown and the click listener read later.
        info = getShowAd(mList);
        if (info != null) {
            setImage(info);
            // Example: an ad with showDuration 3.5 replaces the default 1.5; zero or a negative
            // value keeps 1.5.
            if (info.showDuration > 0.0) {
                showDuration = info.showDuration;
            }
        } else {
            mainView.setImageResource(ResId);
        }
    }

    public void setImage(SplashAdInfo info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        String baseDir = FileManager.getInstance(getApplicationContext()).dir;
        // String.valueOf turns a null fileName into the name "null" instead of throwing.
        File file = new File(baseDir, String.valueOf(info.fileName));
        // The canonical-path check stops a fileName containing ".." from reading outside the
        // splash directory.
        if (file.exists() && isInsideDir(baseDir, file)) {
            Bitmap bitmap = null;
            try {
                FileInputStream fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis, null, options);
                // The link is wired only when opening and decoding the file threw nothing.
                setOnClickListenser();
            } catch (Exception e) {
                e.printStackTrace();
                // A file that throws while being read is deleted, so the next processFile finds it
                // missing and downloads it again.
                file.delete();
                bitmap = BitmapFactory.decodeResource(this.getResources(), ResId, options);
            }

            if (bitmap != null) {
                mainView.setImageBitmap(bitmap);
            } else {
                mainView.setImageResource(ResId);
            }
        } else {
            mainView.setImageResource(ResId);
        }
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        // A failed request returns null, which leaves the stored config unchanged.
        if (data == null) {
            return;
        }
        if (request instanceof SplashRequest && data != null) {
            SplashAdList adList = (SplashAdList) data;
            // Old images are deleted and missing ones queued for download before the new list is
            // saved.
            FileManager.getInstance(getApplicationContext()).processFile(adList);
            mList = adList;
            SplashStore.getInstance(getApplicationContext()).saveAdConfig(mList);
        }
    }

    /**
     * Example: with base "d", "d/a.jpg" passes, while "d/../x" resolves outside and fails; the
     * separator suffix also rejects a sibling such as "d2/a.jpg".
     */
    private static boolean isInsideDir(String base, File file) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void requestNewCover() {
        SplashRequest request = new SplashRequest();
        request.setHttpRequestCallback(this);
        request.executeOnPoolExecutor();
    }


    /**
     * An ad with fingerPrint "0" hides the countdown text, but the countdown still runs and still
     * ends the screen.
     */
    protected void startCountDown() {
        if (info != null) {
            if ("0".equals(info.fingerPrint)) {
                mCountdownTextView.setVisibility(View.GONE);
            }
        }
        mHandler.removeMessages(MSG_COUNT);
        mCountdownTextView.setText("" + (int) Math.ceil(showDuration));
        mHandler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
    }


    public abstract int getDefaultSplashResourcesId();

    private SplashAdInfo info = null;

    /**
     * Returns the first ad whose showDate equals today; failing that, the first ad with an empty
     * fileName or fingerPrint "0"; otherwise null, also for a null or empty list. tempCount always
     * reaches the list size when the first loop ends without a match, so the fallback scan runs in
     * every such case.
     */
    private SplashAdInfo getShowAd(SplashAdList mList) {
        String today = SplashUtil.getCurrentDate();
        if (mList != null && mList.adList != null && mList.adList.size() > 0) {
            int tempCount = 0;
            for (SplashAdInfo info : mList.adList) {
                if (today.equals(info.showDate)) {
                    return info;
                }
                tempCount++;
            }
            if (tempCount >= mList.adList.size()) {
                for (SplashAdInfo info : mList.adList) {
                    if (TextUtils.isEmpty(info.fileName) || "0".equals(info.fingerPrint)) {
                        return info;
                    }
                }
            }
            return null;
        }
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // The first Back press cancels the countdown, so startNextActivity is not called after
            // the user leaves.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract void startNextActivity();

    /**
     * Needs both skipAdUri and a main title; the subtitle is optional.
     */
    private void setOnClickListenser() {
        if (info == null || TextUtils.isEmpty(info.skipAdUri)){
            return;
        }
        if(TextUtils.isEmpty(info.linkMainTitile)){
            return;
        }
        tvMainTitle.setText(info.linkMainTitile);
        if (!TextUtils.isEmpty(info.linkSubTitile) ) {
            tvSubTitle.setText(info.linkSubTitile);
        }
        // The click listener is attached only when the link layout exists in the inflated view.
        if (linkRelativeLayout != null) {
            logoLinearLayout.setVisibility(View.VISIBLE);
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Stopping the countdown first keeps the handler from calling
                        // startNextActivity a second time.
                        mHandler.removeMessages(MSG_COUNT);
                        startNextActivity();
                        Intent intent = new Intent();
                        Uri uri = Uri.parse(info.skipAdUri);
                        // Adds the query parameter startfrom=inside to the ad's URI before
                        // launching it.
                        uri = uri.buildUpon().appendQueryParameter("startfrom", "inside").build();
                        intent.setData(uri);

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Example: showDuration 1.5 shows "2" at start; the first tick leaves 0.5, shows "1" and posts
     * again; the second leaves -0.5, shows "0", then moves on and finishes, about 2 seconds in
     * all.
     */
    public class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showDuration = showDuration - 1.0;
            mCountdownTextView.setText("" + (int) Math.ceil(showDuration));
            if (showDuration > 0.0) {
                mHandler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
            } else {
                startNextActivity();
                finish();
            }
        }
    }
}
