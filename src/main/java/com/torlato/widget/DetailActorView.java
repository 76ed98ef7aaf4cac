/*
 * A vertical view with an actor's round photo over their name, built from view_actor. setData
 * loads the photo from the actor's image address into a placeholder or uses the placeholder alone,
 * then sets the name.
 */
package com.torlato.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.model.DetailInfo;
import com.torlato.movie.R;

import net.tsz.afinal.FinalBitmap;

public class DetailActorView extends LinearLayout {
	private RoundImageView mPhotoImage;
	private TextView       mNameText;

	public DetailActorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailActorView(Context context) {
		super(context);
		init();
	}

	private void init(){
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.view_actor, this);
		mPhotoImage = (RoundImageView) findViewById(R.id.view_actor_photo_image);
		mNameText   = (TextView)       findViewById(R.id.view_actor_name_text);
		// The round photo gets an edge value of 1.
		mPhotoImage.setEdge(1f);
	}

	public void setData(final DetailInfo.Actor actorInfo){
		if(actorInfo != null){
			if(!TextUtils.isEmpty(actorInfo.image)){
				// getWidth and getHeight stay 0 until the view has been laid out, so calling this
				// before layout passes zero sizes.
				FinalBitmap.getInstance().display(mPhotoImage, actorInfo.image, null, R.drawable.photo, mPhotoImage.getWidth(), mPhotoImage.getHeight());
			}else {
				mPhotoImage.setImageResource(R.drawable.photo);
			}

			// An empty or null name leaves the earlier text as it is, and a null actor changes
			// nothing.
			if(!TextUtils.isEmpty(actorInfo.name)){
				mNameText.setText(actorInfo.name);
			}
		}
	}
}
