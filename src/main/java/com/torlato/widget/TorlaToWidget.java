/*
 * Poster tile that shows a film image, a title, a score line and an optional corner tag, using a
 * layout that subclasses can swap through getResourceId. setData fills the tile from a
 * TorlaToFilmInfo and keeps that object for clicks on the container. bindFilm shows a poster and
 * progress text with no title and leaves the kept film unchanged. setLayoutParams keeps the
 * container's height proportional to the given width.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.model.TorlaToFilmInfo;
import com.torlato.utils.TextSpanUtils;

import image.loader.core.ImageLoader;

/**
 * 影片海报
 */
public class TorlaToWidget extends LinearLayout implements View.OnClickListener {

    private View container;
    private ImageView posterImage;
    private TextView titleView;
    private TextView scoreView;
    private TextView tagView;
    private TorlaToFilmInfo filmInfo;
    private OnFilmClickListener clickListener;

    public TorlaToWidget(Context context) {
        this(context, null);
    }

    public TorlaToWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Overloads View.setTag with an int parameter, so an int argument resolves here. Type 2 shows
     * the orange VIP tag, type 3 the green trial tag, and any other value hides the tag.
     */
    private void setTag(int vType) {
        if (vType == 2) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(getResources().getString(R.string.tag_vip));
            // mutate gives this view its own copy of the background, so the recolor does not
            // affect other views that share the same drawable.
            GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.label_orange));
        } else if (vType == 3) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(getResources().getString(R.string.tag_try));
            GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();
            drawable.setColor(getResources().getColor(R.color.label_green));
        } else {
            tagView.setVisibility(GONE);
        }
    }

    /**
     * Runs from the constructor, so an overriding getResourceId runs before subclass fields are
     * set. The layout it returns must contain every id looked up here.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getResourceId(), this);
        container = findViewById(R.id.container);
        posterImage = (ImageView) findViewById(R.id.film_poster);
        titleView = (TextView) findViewById(R.id.film_name);
        scoreView = (TextView) findViewById(R.id.film_score);
        tagView = (TextView) findViewById(R.id.tv_video_style_tag);
        container.setOnClickListener(this);
    }

    public void bindFilm(String url, String progress, int vType) {
        titleView.setVisibility(View.GONE);
        // The poster's current size is passed to the loader, and that size is zero before the
        // first layout pass.
        ImageLoader.getInstance().displayImage(posterImage, url, null, R.drawable.common_default_portrait_645, posterImage.getWidth(), posterImage.getHeight());
        scoreView.setText(progress + getResources().getString(R.string.widget_film_progress));
        setTag(vType);
    }

    protected int getResourceId() {
        return R.layout.widget_xian_kan;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.container:
                if (clickListener != null) {
                    // Passes the film from the last setData call, or null if only bindFilm has
                    // run.
                    clickListener.onFilmClick(view, filmInfo);
                }
                break;
            default:
                break;
        }
    }

    public void setData(TorlaToFilmInfo filmInfo) {
        this.filmInfo = filmInfo;
        ImageLoader.getInstance().displayImage(posterImage, this.filmInfo.mImageUrl, null, R.drawable.common_default_portrait_645, posterImage.getWidth(), posterImage.getHeight());
        titleView.setText(this.filmInfo.mFilmName);
        SpannableStringBuilder builder = TextSpanUtils.buildStyledText(getContext(), this.filmInfo.mScore, R.color.movie_score_color, getContext().getString(R.string.widget_film_progress), R.color.light_other_layout);

        scoreView.setText(builder);

        posterImage.setContentDescription(this.filmInfo.mFilmName);
        titleView.setContentDescription(this.filmInfo.mFilmName);

        titleView.setVisibility(VISIBLE);

        setTag(filmInfo.vType);
    }

    /*
     * 对XianKanWidget尺寸限制
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Height follows a 190-to-280 width-to-height ratio using integer division: for example,
        // width 190 gives 280 and width 300 gives 442.
        int viewHeight = params.width * 280 / 190;
        ViewGroup.LayoutParams size = container.getLayoutParams();
        size.height = viewHeight;
        super.setLayoutParams(params);
    }

    public void setOnTorlaToWidgetClickListener(OnFilmClickListener listener) {
        this.clickListener = listener;
    }
}
