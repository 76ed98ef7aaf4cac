/*
 * Shows a bottom-anchored profile card for the user who sent a chat message. show(...) stores the
 * message, shows or hides the bottom bar depending on whether the sender is the logged-in user,
 * starts loading and then displays the dialog. loadData fetches the profile by the sender's id on
 * a pool executor. Its callback either fills the views through updateView or switches the error
 * widget to its error state, and that widget's reload button repeats the same request. The close
 * button only hides the dialog, so the same instance can be shown again for another message.
 */
package com.torlato.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.adapter.SeenMovieAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.MyHomeRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactInfo;
import com.torlato.model.MovieDanmuInfo;
import com.torlato.movie.R;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.ConstellationUtils;

import net.tsz.afinal.FinalBitmap;

public class MiniMyhomeDialog extends Dialog {
	private ImageView close;
	private GridView gridView;
	private RoundImageView headIcon;
	private TextView nickname, birthday, position, desc;
	private TextView age,area;
	private SeenMovieAdapter adapter;
	private TextView emptyView;
	private Context context;
	/**
	 * Written by show(...) and read by loadData, including on reload; its mQid is the uid sent
	 * with the request.
	 */
	private MovieDanmuInfo movieDanmuInfo;
	private MyHomeBottomWidget myhomebottom;

	public MiniMyhomeDialog(Context context, int y) {
		super(context, R.style.minimyhome_dialog);
		this.context = context;
		setContentView(R.layout.layout_mini_myhome);
		// The width fills the screen and the height comes from the constructor's y argument, so
		// with bottom gravity the card covers that many pixels from the bottom edge.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, y);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.minimyhome_anim);
		initView();
	}

	private void initView() {
		emptyView = (TextView) findViewById(R.id.empty_txt);
		networkErrorWidget = (NetWorkErrorWidget) findViewById(R.id.network_error);
		// Reload runs loadData again with the message stored by the last show(...).
		networkErrorWidget.setOnReLoadClickListener(new ReloadListener() {
			@Override
			public void onReload() {
				loadData();
			}
		});
		close = (ImageView) findViewById(R.id.close);
		headIcon = (RoundImageView) findViewById(R.id.headicon);
		nickname = (TextView) findViewById(R.id.nickname);
		age = (TextView) findViewById(R.id.age);
		birthday = (TextView) findViewById(R.id.birthday);
		position = (TextView) findViewById(R.id.position);
		desc = (TextView) findViewById(R.id.desc);
		myhomebottom = (MyHomeBottomWidget) findViewById(R.id.myhomeBottom);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's items are ContactInfo.SeenMovieInfo, so the tapped cell's id is
				// what the detail activity receives as the "id" extra.
				ContactInfo.SeenMovieInfo movie = (ContactInfo.SeenMovieInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, MovieDetailPlayActivity.class);
				intent.putExtra("id", movie.id);
				context.startActivity(intent);
			}
		});
		adapter = new SeenMovieAdapter(context);
		gridView.setAdapter(adapter);
		area = (TextView) findViewById(R.id.area);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide() keeps the dialog and its views, unlike dismiss(), so the next show(...)
				// reuses them.
				hide();
			}
		});
	}

	private void updateView(ContactInfo contactInfo) {
		// An empty or null list hides the grid and shows the empty text in its place.
		if (contactInfo.seenmoviesList != null && contactInfo.seenmoviesList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			adapter.replaceItems(contactInfo.seenmoviesList);
		}else{
			gridView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		// The empty-text wording depends on whether the profile belongs to the logged-in user. It
		// is set even when the grid has items, so a later empty result already has the right text.
		if (LoginManagerNew.getInstance().getUserId().equals(contactInfo.uid)) {
			emptyView.setText(R.string.empty_seen_my_msg);
		} else {
			emptyView.setText(R.string.empty_seen_msg);
		}
		// The target size is the icon's current width and height, which are zero if the view has
		// not been laid out yet.
		FinalBitmap.getInstance().display(headIcon, contactInfo.headurl, null, R.drawable.my_header_default,
				headIcon.getWidth(), headIcon.getHeight());

		// Only "M" gets the boy icon and blue background, and any other non-empty value gets the
		// girl style. An empty value leaves whatever style the age label kept from a previous
		// profile.
		if (!TextUtils.isEmpty(contactInfo.gender)) {
			if (contactInfo.gender.equals("M")) {
				age.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_boy), null, null,null);
				age.setBackgroundResource(R.drawable.contact_button_round_blue);
			} else {
				age.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_girl), null, null,null);
				age.setBackgroundResource(R.drawable.contact_button_round_pink);
			}
		}
		if (TextUtils.isEmpty(contactInfo.age)) {
			age.setText("未知");
		} else {
			age.setText(contactInfo.age);
		}
		// A missing birthday, or the literal "未知", shows "未知" without an icon.
		if (!TextUtils.isEmpty(contactInfo.birthday) && !contactInfo.birthday.equals("未知")) {
			birthday.setText(contactInfo.birthday);
			birthday.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(ConstellationUtils
					.getResId(contactInfo.birthday)), null, null, null);
		} else {
			birthday.setText("未知");
			birthday.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		nickname.setText(contactInfo.username);
		area.setText(contactInfo.area);
		desc.setText(contactInfo.word);
		myhomebottom.updateView(contactInfo);
	}
	
	protected NetWorkErrorWidget networkErrorWidget;

	/**
	 * Each call builds a new request. The loading state shows until the callback replaces it with
	 * either the profile or the error view.
	 */
	private void loadData() {
		networkErrorWidget.showLoading();
		MyHomeRequest myHomeRequest = new MyHomeRequest();
		myHomeRequest.setUid(movieDanmuInfo.mQid);
		myHomeRequest.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest httpRequest, Object result) {
				// A null result is treated as a network failure, and any non-null result is cast
				// to ContactInfo.
				if (result != null) {
					ContactInfo contactInfo = (ContactInfo) result;
					updateView(contactInfo);
					networkErrorWidget.hideAll();
				} else {
					networkErrorWidget.showNetworkError();
				}
			}
		});
		myHomeRequest.executeOnPoolExecutor();
	}
	
	public void show(MovieDanmuInfo movieDanmuInfo){
		this.movieDanmuInfo = movieDanmuInfo;
		// A null message skips loading and leaves the dialog unshown, although the null is still
		// stored.
		if(this.movieDanmuInfo != null){
			// The bottom bar is hidden for the viewer's own profile and shown for other users.
			if(LoginManagerNew.getInstance().getUserId().equals(movieDanmuInfo.mQid)){
				//当点击自己，隐藏底部
				myhomebottom.setVisibility(View.GONE);
			} else {
				myhomebottom.setVisibility(View.VISIBLE);
			}
			// Loading starts before super.show(), so the loading state is already in place when
			// the card appears.
			loadData();
			super.show();
		}
	}
}
