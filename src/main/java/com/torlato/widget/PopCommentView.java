/*
 * Comment bubble showing a round avatar and a message. setData loads the avatar by URL, or falls
 * back to my_header_default when the URL is empty, and picks a pink bubble for gender 2 and a blue
 * one otherwise. A null comment leaves the view unchanged.
 */
package com.torlato.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.model.PopCommentList;
import com.torlato.movie.R;

import net.tsz.afinal.FinalBitmap;

public class PopCommentView extends RelativeLayout {

	private TextView textView;
	private RoundImageView imgView;
	public boolean isAnim = false;// 表示制动跑到顶端的动画是否执行完毕
	TranslateAnimation transformation = new TranslateAnimation(getContext(), null);

	public PopCommentView(Context context) {
		this(context, null);
	}

	public PopCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pop_comment_item, this);
		imgView = (RoundImageView) findViewById(R.id.img);
		textView = (TextView) findViewById(R.id.tv);
	}

	public void setText(String text) {
		textView.setText(text);
	}


	public void setData(PopCommentList.PopComment data){
		if(data != null) {
			if (TextUtils.isEmpty(data.headurl)) {
				imgView.setImageResource(R.drawable.my_header_default);
			} else {
				FinalBitmap.getInstance().display(imgView, data.headurl, null,
					R.drawable.my_header_default, imgView.getWidth(),imgView.getHeight());

			}
			textView.setText(data.msg);
			// Any gender value other than 2, including 0 or 1, gets the blue bubble.
			if (data.gender == 2) {
				textView.setBackgroundResource(R.drawable.bubble_pink);
			} else {
				textView.setBackgroundResource(R.drawable.bubble_blue);
			}
		}
	}
}
