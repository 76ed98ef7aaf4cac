/*
 * An avatar view with a round head image and a badge image over it, inflated from a layout. Sizing
 * the widget through setLayoutParams also sizes both inner images to the given width.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlato.movie.R;

public class UserHeadWidget extends RelativeLayout{
	
	RoundImageView headImage;
	ImageView badgeImage;
	float ratio = 0.30666667f;
	
    private boolean square = false;
	
	public UserHeadWidget(Context context) {
		super(context);
		init();
	}

	public UserHeadWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserHeadWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		inflate(getContext(), R.layout.user_head_widget, this);
		headImage = (RoundImageView) findViewById(R.id.user_head);
		badgeImage = (ImageView) findViewById(R.id.badge_head);
	}
	
    public void setSquare(boolean isSquare) {
        // Acts only when the value changes. It hides the badge and needs layout params already
        // set, since it reads them.
        if (square != isSquare) {
            square = isSquare;
            badgeImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = getLayoutParams();
            if (square) {
                params.height = params.width ;
            } else {
                params.height = params.width;
            }
            // Calls the base setter to bypass this class's override, which would also resize the
            // inner images.
            super.setLayoutParams(params);
            requestLayout();
        }
    }
	
	/** Shows the VIP badge over the avatar, or hides it. */
	public void showCrown(boolean show) {
		badgeImage.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public Drawable getDrawable(){
		return headImage.getDrawable();
	}
	
	public RoundImageView getImageView()
	{
		return headImage;
	}
	
	public void setImageBitmap(Bitmap bitmap){
		headImage.setImageBitmap(bitmap);
	}
	
	public void setImageResource(int resid){
		headImage.setImageResource(resid);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Null params are ignored and never passed to the base class.
		if(params != null){
			int imageSize = params.width;
			// The badge is given this same params object, so both images share one size: e.g. a
			// width of 120 makes both 120 square, and a MATCH_PARENT width is copied unchanged.
			LayoutParams layoutParams = (LayoutParams) headImage.getLayoutParams();
			layoutParams.height = imageSize;
			layoutParams.width = imageSize;
			badgeImage.setLayoutParams(layoutParams);
			super.setLayoutParams(params);
		}
	}
	
}
