/*
 * Player activity that adds a star tip layout with a buy button, whose click only shows a long
 * Toast. Play data loading is left to MovieDetailPlayActivity, and the empty OnRequestReturn means
 * responses delivered to this method change nothing here.
 */
package com.torlato.play;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.movie.R;

/**
 * 明星活动
 */
public class StarMovieDetailPlayActivity extends MovieDetailPlayActivity {
    protected Bitmap starHeadBitmap;

    private TextView mBuyButton;
    private View mStartTipView;
    private String starId;

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with no parent view, so no parent layout params are applied.
        mStartTipView = LayoutInflater.from(this).inflate(R.layout.layout_star_play_tips, null);
        mBuyButton = (TextView) mStartTipView.findViewById(R.id.btn_buy);
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StarMovieDetailPlayActivity.this, "购买影片", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void requestPlayData() {
        super.requestPlayData();
    }

    public void OnRequestReturn(BaseHttpRequest request, Object bean) {
    }

}
