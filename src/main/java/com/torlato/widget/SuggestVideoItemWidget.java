/*
 * A fixed-size tile for one suggested video: initView sizes the cover from the screen, and setData
 * fills in the image and the title.
 */
package com.torlato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.model.DetailInfo;

import image.loader.core.ImageLoader;

public class SuggestVideoItemWidget extends RelativeLayout{

    private ImageView coverView;
    private TextView titleView;
    private View lineView;

    public SuggestVideoItemWidget(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.movie_detail_item,this);
        coverView = (ImageView)findViewById(R.id.detail_item_cover);
        titleView = (TextView)findViewById(R.id.detail_item_title);
        lineView = findViewById(R.id.detail_item_line);

        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // The shorter screen side is used, so the size is the same in portrait and landscape.
        int w = width<height?width:height;

        w-=getContext().getResources().getDimensionPixelSize(R.dimen.movie_detail_info_item_width);
        // The compound division truncates to int: with w at 1000 after the margin, 1000 / 3.5
        // gives 285.
        w/=3.5;

        //封面宽高比为180:260
        int h = w*260/180;
        // Multiplying before dividing keeps precision: 285 * 260 / 180 gives 411.
        coverView.getLayoutParams().height=h;
        coverView.getLayoutParams().width=w;
    }

    public void setData(DetailInfo.SuggestVideo video){
        // A null video leaves the tile as it was. Otherwise the video is kept as the tag.
        if(video != null) {
            setTag(video);
            ImageLoader.getInstance().display(coverView,video.cover,null,R.drawable.default_image_bg,coverView.getWidth(),coverView.getHeight());
            titleView.setText(video.title);
        }
    }

    public void setLineVisibility(int visibility){
        lineView.setVisibility(visibility);
    }

}
