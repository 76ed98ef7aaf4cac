/*
 * Shows the cities of one province and saves the chosen one to the current user. The province and
 * its city list come in as serialized intent extras, "province" and "data". A tap writes the
 * province and city ids into the UserManager's user info and sends it through LoginManager. On
 * success it stores a readable area string, returns RESULT_OK and closes.
 */
package com.torlato.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.CityAdapter;
import com.torlato.manager.UserManager;
import com.torlato.model.CityBean;
import com.torlato.movie.R;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnErrorListener;
import com.torlato.user.model.ResultInfo;

import java.util.ArrayList;

/*****
 * 选择城市
 */
public class AccountSelectCityActivity extends BaseAccountActivity implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not stop onCreate, so the layout and list are still set up below.
		if (UserManager.getInstance().getUserInfo() == null) {
			finish();
		}
		setContentView(R.layout.select_city);
		initTitleBar(this);
		cityListView = (ListView) findViewById(R.id.city_listview);
		cityListView.setDivider(null);
		cityListView.setOnItemClickListener(this);
		initList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AccountSelectCityActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AccountSelectCityActivity");
	}

	private ListView cityListView;
	CityAdapter cityAdapter;
	CityBean.CityData province;

	private void initList() {
		cityAdapter = new CityAdapter();
		cityListView.setAdapter(cityAdapter);
		cityAdapter.setClearDrawables(true);
		// Any failure, such as a missing or wrongly typed extra or a null province, is caught and
		// only printed. The list keeps whatever was loaded before the failure.
		try {
			province = (CityBean.CityData) getIntent().getSerializableExtra(
					"province");
			ArrayList<CityBean.CityData> citys = (ArrayList<CityBean.CityData>) getIntent()
					.getSerializableExtra("data");
			cityAdapter.replaceItems(citys);
			setTitleBarText("", province.name, "");
			setTitleDrawable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ids are written into the shared user info before the request, so they stay there even
	 * when the update fails.
	 */
	private void selectCity(final int position) {
		LoginManager.getInstance().setErrorListener(new OnErrorListener() {

			@Override
			public void onResult(ResultInfo info) {
				showTitle();
				// On success the area becomes province name, a space, then city name, for example
				// "Guangdong Guangzhou". A null result only dismisses the dialog, with no message.
				if (info != null && info.errCode == 0) {
					UserManager.getInstance().getUserInfo().area = province.name
							+ " "
							+ ((CityBean.CityData) cityAdapter.getItem(position)).name;
					setResult(RESULT_OK);
					finish();
				} else if (info != null) {
					Toast.makeText(AccountSelectCityActivity.this,
							info.errMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		UserManager.getInstance().getUserInfo().province = province.id;
		UserManager.getInstance().getUserInfo().city = ((CityBean.CityData) cityAdapter
				.getItem(position)).id;
		LoginManager.getInstance().updateUserInfo(this,
				UserManager.getInstance().getUserInfo());
		showCheckBox();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectCity(position);
	}
}
