/*
 * Lists VIP plans in a ListView with a user-info header and a footer. The footer holds an icon
 * grid and links to the declaration and card activation screens. The plan list loads through
 * VipListRequest when the network is up; otherwise the error widget shows a network error, and its
 * reload button runs the same loader. The activity registers with UserManager on create and
 * unregisters on destroy; each user-info update refreshes the header, reloads the list and passes
 * the info to the adapter. Tapping a plan opens PayInfoActivity for result with request code 3,
 * and a successful result asks UserManager for fresh user info, which returns through
 * onUserInfoUpdated.
 */
package com.torlato.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.torlato.adapter.TabIconAdapter;
import com.torlato.adapter.VipAdapter;
import com.torlato.application.XKApplication;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.VipListRequest;
import com.torlato.manager.UserInfoCallback;
import com.torlato.manager.UserManager;
import com.torlato.model.PayParam;
import com.torlato.model.VipInfo;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.activity.CardactivationActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.MemberUserInfoHeaderWidget;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.ReloadListener;

import java.util.ArrayList;

public class MemberCenterActivity extends TitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ResponseCallback, UserInfoCallback, ReloadListener {

	private ListView listView;
	private VipAdapter listAdapter;
	private MemberUserInfoHeaderWidget headerWidget;
	private GridView gridView;
	private NetWorkErrorWidget errorWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_center);

		initTitleBar(this);
		setTitleBarRes(R.string.feedback_title, R.string.member_center, R.string.feedback_title);
		setTitleDrawable();

		// Paired with removeUserInfoCallback in onDestroy, so the manager does not keep calling
		// this activity after it is gone.
		UserManager.getInstance().addUserInfoCallback(this);

		listView = (ListView) findViewById(R.id.member_center_list);
		errorWidget = (NetWorkErrorWidget) findViewById(R.id.error_widget_member_center);
		// 添加header
		View header = getLayoutInflater().inflate(R.layout.member_center_menu_header_view, listView, false);
		headerWidget = (MemberUserInfoHeaderWidget) header.findViewById(R.id.header_member_user_info);

		// The header takes list position 0, which shifts plan positions by one in onItemClick.
		listView.addHeaderView(header);

		// 添加footer
		View footer = getLayoutInflater().inflate(R.layout.member_center_menu_footer_view, listView, false);
		gridView = (GridView) footer.findViewById(R.id.grid_member_tab_icon);
		TabIconAdapter iconAdapter = new TabIconAdapter(this);
		gridView.setAdapter(iconAdapter);
		footer.findViewById(R.id.footer_member_declare).setOnClickListener(this);
		footer.findViewById(R.id.footer_member_card_activation).setOnClickListener(this);

		// Header and footer are attached before setAdapter, which older platform versions require.
		listView.addFooterView(footer);

		listView.setOnItemClickListener(this);
		errorWidget.setOnReLoadClickListener(this);

		listAdapter = new VipAdapter();
		listView.setAdapter(listAdapter);

		showCheckBox();
	}

	/**
	 * Loads the plan list; it hides any error or empty state first, so a reload starts from a
	 * clean screen.
	 */
	private void showCheckBox() {

		errorWidget.hideAll();
		if (NetworkUtils.isNetworkAvailable(this)) {
			VipListRequest req = new VipListRequest();
			req.setCallback(this);
			req.send();
		} else {
			errorWidget.showNetworkError();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 3 matches the request code used in startPay; only RESULT_OK triggers the user-info
		// refresh.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			UserManager.getInstance().requestUserInfo2();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.footer_member_declare:
				Intent declareIntent = new Intent(this, DeclareActivity.class);
				declareIntent.putExtra("declare_type", "vip");
				startActivity(declareIntent);
				break;
			case R.id.footer_member_card_activation:
				Intent cardactivationIntend = new Intent(this, CardactivationActivity.class);
				startActivity(cardactivationIntend);
				break;
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest req, Object obj) {

		if (obj != null) {
			// A non-null result replaces all adapter items, while null switches the error widget
			// to its empty state.
			ArrayList<VipInfo> vipLst = (ArrayList<VipInfo>) obj;
			listAdapter.replaceItems(vipLst);
		} else {
			errorWidget.showEmptyState();
		}
	}

	@Override
	public void onReload() {
		showCheckBox();
	}

	@Override
	public void onUserInfoUpdated(TorlatoUserInfo userInfo) {
		headerWidget.setUserInfo(userInfo);
		showCheckBox();
		listAdapter.setUserInfo(userInfo);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

		// Position 0 is the header, so position 1 maps to adapter item 0.
		if (position != 0) {
			VipInfo info = listAdapter.getItem(position - 1);
			startPay(info);
		}
	}

	/**
	 * Nothing starts when vipInfo is null; otherwise the plan's id, name, expiry and rprice are
	 * copied into a PayParam with type 4.
	 */
	private void startPay(VipInfo vipInfo) {

		Intent i = new Intent(XKApplication.getAppContext(), PayInfoActivity.class);
		if (vipInfo != null) {
			PayParam p = new PayParam();
			p.type = 4;
			p.vid = vipInfo.vipId;
			p.title = vipInfo.name;
			p.expiry = vipInfo.expire;
			p.price = vipInfo.rprice;
			i.putExtra("extra_param", p);
			startActivityForResult(i, 3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserManager.getInstance().removeUserInfoCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		com.umeng.analytics.MobclickAgent.onPageEnd("MemberCenterActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("MemberCenterActivity");
	}
}
