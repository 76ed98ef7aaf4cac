/*
 * Compound view that inflates a layout with an image, a title and a divider line, and binds one
 * suggested video to it. Every constructor runs init, which sizes the image once from the screen's
 * shorter side. setData then loads the cover into that box and stores the video as the view's tag,
 * so click handlers can read it back.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.model.DetailInfo;
import com.torlato.movie.R;

import net.tsz.afinal.FinalBitmap;

public class VideoItemView extends RelativeLayout {
	private ImageView mImageView;
	private TextView mTitleView;
	private View mLineView;

	public VideoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoItemView(Context context) {
		super(context);
		init();
	}
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_video_item, this);
		mImageView=(ImageView) findViewById(R.id.view_video_item_image);
		mTitleView=(TextView) findViewById(R.id.view_video_item_title);
		mLineView=findViewById(R.id.view_video_item_line);
		//获取屏幕宽度（取宽高中较小者）
		int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
		int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
		if(widthPixels >= heightPixels){
			widthPixels = heightPixels;
		}
		// Example: a shorter side of 1080 px with 90 px of padding gives (1080-90)/3.5 = 282 px,
		// truncated by the cast. Integer math then gives a height of 282*260/180 = 407.
		int imgWidth = (int)((widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.detail_image_padding))/3.5);
		//根据相关比例 得到图片框高度
		int imgHight=imgWidth*260/180;
		//设置图片框高度//防止图片加载 默认图片框比例不合适
		mImageView.getLayoutParams().height=imgHight;
		mImageView.getLayoutParams().width = imgWidth;
		
	}
	
	public void setData(DetailInfo.SuggestVideo video){
		if(video != null){
			setTag(video);
			// A null video leaves the image, title and tag unchanged. Before the first layout
			// pass, getWidth and getHeight return 0.
			FinalBitmap.getInstance().display(mImageView, video.cover,null,R.drawable.home_movie_default,mImageView.getWidth(),mImageView.getHeight());
			mTitleView.setText(video.title);
		}
	}
	
	public void setLineVisibility(int visibility){
		mLineView.setVisibility(visibility);
	}

}
