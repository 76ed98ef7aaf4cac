/*
 * Video detail panel with year, actors, type and director shown as label-value lines, a
 * description that collapses to two lines when too long, and a grid of recommended videos. setData
 * fills the text fields and decides the collapsed state. Both the description and the expand label
 * call toggleDescription. setRequestData starts one recommendation request, and its result arrives
 * in OnRequestReturn. Tapping a recommendation opens its detail screen and finishes the hosting
 * activity.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.adapter.RecommendMovieAdapter;
import com.torlato.adapter.SuggestAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.RecomListRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.DetailInfo;
import com.torlato.model.RecomMoveInfo;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.ClickStatUtils;
import com.torlato.utils.TwoColorSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailView extends RelativeLayout implements OnClickListener, OnItemClickListener, ResponseCallback {

    private Context context;

    private TextView yearView;
    private TextView actView;
    private TextView movieTypeView;
    private TextView directorView;
    private TextView descriptionView;
    private TextView expandToggleView;
    private TextView recommendTitleView;
    private View recommendDivider;
    private MyGridView recommendGrid;
    private DetailInfo detailInfo;
    private boolean expanded;
    private ArrayList<Object> items = new ArrayList<Object>();

    private SuggestAdapter infoAdapter;
    private RecommendMovieAdapter recommendAdapter;
    private List<RecomMoveInfo> recommendList;
    private RecomListRequest requestTask;

    public VideoDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VideoDetailView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Estimates how many characters fit in maxLines lines by measuring the text against one long
     * line of width times maxLines pixels. For width 300 and two lines, breakText counts
     * characters until 600 pixels are used. Wrapping at word boundaries is not modelled, and an
     * empty text or an exception gives 0.
     */
    private int measureFittingChars(String text, float width, int maxLines, float textSize) {
        int charsFit = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                Paint p = new Paint();
                float charWidth[] = new float[text.length()];
                p.setTextSize(textSize);
                charsFit = p.breakText(text, true, width * maxLines, charWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return charsFit;
    }

    /**
     * Bounds are set explicitly because setCompoundDrawables draws with the bounds it is given.
     * The bottom slot also serves as the marker that onClick checks.
     */
    private void setDrawableBottom(TextView view, int drawableId) {
        Drawable arrow = getContext().getResources().getDrawable(drawableId);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        view.setCompoundDrawables(null, null, null, arrow);
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object result) {
        // The adapter is built even for an empty result, but it is attached and the section shown
        // only when at least one recommendation arrived.
        recommendList = (List<RecomMoveInfo>) result;
        recommendAdapter = new RecommendMovieAdapter(context, recommendList);
        if (result != null && recommendList.size() > 0) {
            recommendTitleView.setVisibility(View.VISIBLE);
            recommendDivider.setVisibility(View.VISIBLE);
            recommendGrid.setAdapter(recommendAdapter);
            LogUtils.d("setOnReLoadClickListener", "推荐影片的个数" + recommendList.size());
        } else {
            recommendTitleView.setVisibility(View.GONE);
            recommendDivider.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_detail, this);
        yearView = (TextView) findViewById(R.id.year);
        actView = (TextView) findViewById(R.id.act);
        movieTypeView = (TextView) findViewById(R.id.video_type);
        directorView = (TextView) findViewById(R.id.director);
        descriptionView = (TextView) findViewById(R.id.descriptionView);
        expandToggleView = (TextView) findViewById(R.id.expandView);
        recommendTitleView = (TextView) findViewById(R.id.recommendTitleView);
        recommendDivider = findViewById(R.id.recommendDivider);
        recommendGrid = (MyGridView) findViewById(R.id.recommendGrid);
        recommendGrid.setOnItemClickListener(this);

        infoAdapter = new SuggestAdapter(getContext());

        descriptionView.setOnClickListener(this);
        expandToggleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.descriptionView) {
            if (detailInfo == null) {
                return;
            }
            // Index 3 is the bottom compound drawable, which is set only when setData found the
            // description too long, so taps on a short description do nothing.
            if (descriptionView.getCompoundDrawables()[3] != null) {
                toggleDescription();
            }
        }
        if (id == R.id.expandView) {
            if (detailInfo == null) {
                return;
            }
            // The expand label follows the same rule as the description itself.
            if (descriptionView.getCompoundDrawables()[3] != null) {
                toggleDescription();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The item is read from the grid's own adapter, so the position maps straight to a
        // recommendation.
        RecomMoveInfo recomMoveInfo = (RecomMoveInfo) recommendGrid.getAdapter().getItem(position);
        if (recomMoveInfo != null) {
            // Opens the recommendation's detail screen with its id and title. The context is then
            // cast to MovieDetailPlayActivity and finished, so this view must live in that
            // activity, and the new screen replaces the current one.
            Intent intent = new Intent(context, MovieDetailPlayActivity.class);
            intent.putExtra("id", recomMoveInfo.id);
            intent.putExtra("t", recomMoveInfo.title);
            context.startActivity(intent);
            ClickStatUtils.uploadClick("recommend");
            ((MovieDetailPlayActivity) context).finish();
        }
    }

    public void setData(DetailInfo detailInfo) {
        if (detailInfo != null) {
            this.detailInfo = detailInfo;
            // Each line joins a label string and its value, coloured with two colour resources.
            yearView.setText(TwoColorSpanUtils.buildTwoColorText(getContext(), getResources().getString(R.string.movie_detail_year), detailInfo.year, R.color.torlato_gray4, R.color.torlato_gray5));
            actView.setText(TwoColorSpanUtils.buildTwoColorText(getContext(), getResources().getString(R.string.movie_detail_actor), detailInfo.act, R.color.torlato_gray4, R.color.torlato_gray5));
            movieTypeView.setText(TwoColorSpanUtils.buildTwoColorText(getContext(), getResources().getString(R.string.movie_detail_type), detailInfo.movietype, R.color.torlato_gray4, R.color.torlato_gray5));
            directorView.setText(TwoColorSpanUtils.buildTwoColorText(getContext(), getResources().getString(R.string.movie_detail_director), detailInfo.dir, R.color.torlato_gray4, R.color.torlato_gray5));

            // The normal text size, in pixels, drives the fit estimate.
            float textSize = getResources().getDimensionPixelSize(R.dimen.text_size_normal);
            // getWidth is 0 before layout, which makes the estimate 0, so any non-empty
            // description then counts as too long.
            int fittingCharCount = measureFittingChars(this.detailInfo.description, getWidth(), 2, textSize);

            descriptionView.setText(detailInfo.description);
            // A description that is too long is clamped to two lines with the down arrow and the
            // expand label; otherwise the bottom drawable is cleared so that taps do nothing.
            if (detailInfo.description != null && detailInfo.description.length() > fittingCharCount) {
                descriptionView.setMaxLines(2); // force description to 2 lines
                setDrawableBottom(descriptionView, R.drawable.arrow_down_grey);
                expandToggleView.setText("展开");
            } else {
                descriptionView.setCompoundDrawables(null, null, null, null);
            }

        }
    }

    public void setRequestData(String channel) {
        // Only the first call starts a request; later calls are ignored, even with another
        // channel.
        if (requestTask == null) {
            requestTask = new RecomListRequest();
            requestTask.setCallback(this);
            requestTask.executeSafely("video", channel, 4);
        }

    }

    /**
     * Switches between unlimited lines with the up arrow and collapse label, and two lines with
     * the down arrow and expand label.
     */
    private void toggleDescription() {
        expanded = !expanded;
        if (expanded) {
            descriptionView.setMaxLines(Integer.MAX_VALUE);
            setDrawableBottom(descriptionView, R.drawable.arrow_up_grey);
            expandToggleView.setText("收起");
        } else {
            descriptionView.setMaxLines(2);
            setDrawableBottom(descriptionView, R.drawable.arrow_down_grey);
            expandToggleView.setText("展开");
        }
    }
}
