/*
 * Shows a user's profile: head image, VIP crown, gender and age badge, star sign, area,
 * self-description and a grid of movies they have seen. The user comes either from uid and
 * username query parameters of the launch URI or from a ContactInfo extra under CONTACT. That
 * first object only supplies the title and uid until MyHomeRequest returns a full ContactInfo,
 * which replaces userInfo and drives updateView. When the uid matches the logged-in user, a
 * title-bar button opens the account screen, the bottom widget is hidden and the empty-grid text
 * uses the owner's wording. Tapping a seen movie opens its play screen by id.
 */
package com.torlato.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.account.AccountMineActivity;
import com.torlato.adapter.SeenMovieAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.MyHomeRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactInfo;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.ConstellationUtils;
import com.torlato.utils.GPSUtils;
import com.torlato.widget.MyHomeBottomWidget;
import com.torlato.widget.RoundImageView;
import com.torlato.widget.UserHeadWidget;

import net.tsz.afinal.FinalBitmap;

public class MyHomeActivity extends BackActivity implements GPSUtils.IGPSListener {
	public static final String CONTACT = "contact";
	private ContactInfo userInfo;

	private RoundImageView headIcon;
	private TextView age, sign, area, dist, desc;
	private UserHeadWidget userHeadWidget;
	private GridView gridView;
	private SeenMovieAdapter adapter;

	private MyHomeBottomWidget myhomebottom;
	private TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhome);
		// A launch URI takes precedence; the CONTACT extra is read only when there is no URI.
		Uri uri = getIntent().getData();
		if (uri != null) {
			userInfo = new ContactInfo();
			userInfo.uid = uri.getQueryParameter("uid");
			userInfo.username = uri.getQueryParameter("username");
		} else {
			userInfo = (ContactInfo) getIntent().getSerializableExtra(CONTACT);
		}
		setTitle(userInfo.username);
		// Only the owner of the profile gets the title-bar button leading to their account screen.
		if (LoginManagerNew.getInstance().getUserId().equals(userInfo.uid)) {
			setRightButtonDrawable(R.drawable.open_emojiinput);
			setCallback(new BackActivity.TitleBarRightButtonCallback() {

				@Override
				public void onRightButtonStatusChange(
						CompoundButton compoundButton, boolean isChecked) {
				}

				@Override
				public void onRightButtonClick(View view) {
					Intent intent = new Intent(getBaseContext(),
							AccountMineActivity.class);
					MyHomeActivity.this.startActivity(intent);
				}
			});
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyHomeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyHomeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		emptyView = (TextView) findViewById(R.id.empty_txt);
		userHeadWidget = (UserHeadWidget) findViewById(R.id.myhome_headicon);
		headIcon = userHeadWidget.getImageView();
		age = (TextView) findViewById(R.id.myhome_age);
		sign = (TextView) findViewById(R.id.myhome_sign);
		area = (TextView) findViewById(R.id.myhome_area);
		dist = (TextView) findViewById(R.id.myhome_dist);
		desc = (TextView) findViewById(R.id.myhome_desc);

		myhomebottom = (MyHomeBottomWidget) findViewById(R.id.myhomeBottom);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Items come from SeenMovieAdapter, filled from seenmoviesList, and only the id is
				// passed to the play screen.
				ContactInfo.SeenMovieInfo info = (ContactInfo.SeenMovieInfo) parent.getAdapter().getItem(
						position);
				Intent intent = new Intent(MyHomeActivity.this,
						MovieDetailPlayActivity.class);
				intent.putExtra("id", info.id);
				startActivity(intent);
			}
		});

		adapter = new SeenMovieAdapter(this);
		gridView.setAdapter(adapter);
		// The bottom widget is hidden on the user's own profile.
		if (LoginManagerNew.getInstance().getUserId().equals(userInfo.uid)) {
			myhomebottom.setVisibility(View.GONE);
		}
		loadData();
	}

	private void loadData() {
		MyHomeRequest request = new MyHomeRequest();
		request.setUid(userInfo.uid);
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object data) {
				// Null data leaves userInfo as first built, with nothing added to the grid.
				if (data != null) {
					userInfo = (ContactInfo) data;
					updateView();
				}
			}
		});
		request.executeOnPoolExecutor();
	}

	private void updateView() {
		if (userInfo.seenmoviesList != null
				&& userInfo.seenmoviesList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			// appendItems adds to what the adapter holds; here updateView runs once per load.
			adapter.appendItems(userInfo.seenmoviesList);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

		if (LoginManagerNew.getInstance().getUserId().equals(userInfo.uid)) {
			emptyView.setText(R.string.empty_seen_my_msg);
		} else {
			emptyView.setText(R.string.empty_seen_msg);
		}

		// The head view's current width and height are passed as the image size.
		FinalBitmap.getInstance().display(headIcon, userInfo.headurl, null,
				R.drawable.my_header_default, headIcon.getWidth(),
				headIcon.getHeight());
		// A viptype of 1 shows the crown; any other value hides it.
		if (userInfo.vip.viptype == 1) {
			userHeadWidget.showCrown(true);
		} else {
			userHeadWidget.showCrown(false);
		}
		if (!TextUtils.isEmpty(userInfo.gender)) {
			// "M" selects the boy icon on blue; any other non-empty gender selects the girl icon
			// on pink. An empty gender leaves the badge unchanged.
			if (userInfo.gender.equals("M")) {
				age.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.icon_boy), null, null, null);
				age.setBackgroundResource(R.drawable.contact_button_round_blue);
			} else {
				age.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.icon_girl), null, null, null);
				age.setBackgroundResource(R.drawable.contact_button_round_pink);
			}
		}
		// An empty age, the literal text "null" or "0" is shown as unknown.
		if (TextUtils.isEmpty(userInfo.age) || userInfo.age.equals("null")
				|| userInfo.age.equals("0")) {
			age.setText("未知");
		} else {
			age.setText(userInfo.age);
		}
		if (TextUtils.isEmpty(userInfo.astro)
				|| userInfo.astro.equals("null")) {
			sign.setText("");
		} else {
			sign.setText(userInfo.astro);
			// The star sign text is shown whenever astro is set, but its icon only when the
			// birthday is known.
			if (!TextUtils.isEmpty(userInfo.birthday)
					&& !userInfo.birthday.equals("未知")) {
				sign.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(
								ConstellationUtils.getAstro(userInfo.astro)),
						null, null, null);
			}
		}
		if (!TextUtils.isEmpty(userInfo.area)
				&& !userInfo.area.equals("null")) {
			area.setText(userInfo.area);
		} else {
			area.setText("");
		}
		if (!TextUtils.isEmpty(userInfo.word) && !userInfo.word.equals("null")) {
			desc.setText(userInfo.word);
		} else {
			desc.setText("");
		}
		// The bottom widget is given the full info even on the user's own profile, where it is
		// hidden.
		myhomebottom.updateView(userInfo);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onLocationChanged() {
	}

}
