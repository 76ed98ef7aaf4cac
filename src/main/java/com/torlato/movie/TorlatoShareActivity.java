/*
 * Presents a share-invitation page for a movie ticket purchase. It reads a ShareInputData parcel
 * from the launching intent, fills in the movie title and the number of buyers, and opens a share
 * window when the invite button is tapped. Leaving through the title bar back button or the Back
 * key reports RESULT_OK to the caller.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torlato.model.ShareInputData;
import com.torlato.utils.UMengClickAgentUtils;
import com.torlato.widget.ShareWindow;

public class TorlatoShareActivity extends BackActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller puts the ShareInputData; without it the activity
     * closes at once.
     */
    public static final String INPUT_DATA = "input_data";

    private ShareWindow mShareWindow;

    private ShareInputData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torlato_share);
        initActionBar(this);
        setTitle(R.string.share_actvity_title);
        findViewById(R.id.btn_invite_friend).setOnClickListener(this);
        initShareData();
    }

    private void initShareData() {
        mData = (ShareInputData) getIntent().getParcelableExtra(INPUT_DATA);
        // With no parcel the screen closes without filling in any text.
        if(mData == null) {
            finish();
        } else {
            TextView tv = (TextView) findViewById(R.id.share_movie_title);
            tv.setText(mData.movieTitle);
            tv = (TextView) findViewById(R.id.share_movie_person_count);
            String value = getString(R.string.share_pay_person_count);
            // The format string gets personCount as its only argument.
            tv.setText(String.format(value, mData.personCount));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_invite_friend) {
            // The window and its share parameters are built on the first tap and reused for later
            // taps.
            if(mShareWindow == null) {
                mShareWindow = new ShareWindow(this);
                mShareWindow.setShareParam(ShareWindow.createShareParam(
                        mData.shareTitle, mData.shareWebUrl,
                        mData.shareDescription, mData.shareImgUrl));
            }
            // The event label joins the movie title and id with an underscore.
            UMengClickAgentUtils.onEvent("TicketShare",
                    "movieName", mData.movieTitle + "_" + mData.movieId);
            mShareWindow.show3();
        }
    }

    @Override
    public void onBackClick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before the default handling closes the activity, so the caller
            // still receives RESULT_OK.
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }
}
