package com.torlato.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.CityListRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.UserInfoCallback;
import com.torlato.manager.UserManager;
import com.torlato.model.CityBean;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.R;
import com.torlato.user.api.UserSDK;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnErrorListener;
import com.torlato.user.model.ResultInfo;

import image.loader.core.ImageLoader;

/**
 * 我的账号：头像、性别、签名、城市、手机号和密码，每一行打开对应的修改界面
 */
public class AccountMineActivity extends BaseAccountActivity implements View.OnClickListener,
		UserInfoCallback, ResponseCallback {

	private static final int REQUEST_SEX = 1;
	private static final int REQUEST_SIGNATURE = 2;
	private static final int REQUEST_CITY = 3;
	private static final int REQUEST_PHONE = 4;
	private static final int REQUEST_PASSWORD = 5;
	private static final int REQUEST_AVATAR = 6;

	private ImageView avatarView;
	private TextView nicknameView, sexView, signatureView, areaView, phoneView;
	private CityListRequest cityListRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_mine);
		// This screen edits the cached user, so it closes when there is no user.
		if (UserManager.getInstance().getUserInfo() == null) {
			finish();
			return;
		}
		initTitleBar(this);
		setTitle(R.string.account_mine_title);
		avatarView = (ImageView) findViewById(R.id.account_mine_avatar);
		nicknameView = (TextView) findViewById(R.id.account_mine_nickname);
		sexView = (TextView) findViewById(R.id.account_mine_sex);
		signatureView = (TextView) findViewById(R.id.account_mine_signature);
		areaView = (TextView) findViewById(R.id.account_mine_area);
		phoneView = (TextView) findViewById(R.id.account_mine_phone);
		avatarView.setOnClickListener(this);
		sexView.setOnClickListener(this);
		signatureView.setOnClickListener(this);
		areaView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		findViewById(R.id.account_mine_password).setOnClickListener(this);
		UserManager.getInstance().addUserInfoCallback(this);
		onUserInfoUpdated(UserManager.getInstance().getUserInfo());
	}

	@Override
	public void onUserInfoUpdated(TorlatoUserInfo info) {
		// A null user means logged out.
		if (info == null) {
			finish();
			return;
		}
		ImageLoader.getInstance().display(avatarView, info.headPic, R.drawable.my_user_default_header,
				R.drawable.my_user_default_header);
		nicknameView.setText(UserManager.getInstance().getNickName());
		sexView.setText(info.sex);
		signatureView.setText(info.word);
		areaView.setText(info.area);
		phoneView.setText(info.userPhone);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account_mine_avatar) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQUEST_AVATAR);
		} else if (id == R.id.account_mine_sex) {
			startActivityForResult(new Intent(this, AccountChangeSexActivity.class), REQUEST_SEX);
		} else if (id == R.id.account_mine_signature) {
			startActivityForResult(new Intent(this, AccountChangeSignatureActivity.class), REQUEST_SIGNATURE);
		} else if (id == R.id.account_mine_area) {
			// The province list comes from the server; one request at a time.
			if (cityListRequest == null) {
				showProgress(null);
				cityListRequest = new CityListRequest();
				cityListRequest.setCallback(this);
				cityListRequest.executeSafely();
			}
		} else if (id == R.id.account_mine_phone) {
			// Without a phone number the user binds one; otherwise the old number is verified first.
			Class<?> screen = TextUtils.isEmpty(UserManager.getInstance().getUserPhone())
					? AccountChangePhoneNewActivity.class : AccountChangePhoneActivity.class;
			startActivityForResult(new Intent(this, screen), REQUEST_PHONE);
		} else if (id == R.id.account_mine_password) {
			Intent intent = new Intent(this, AccountSetNewPwdActivity.class);
			intent.putExtra(AccountParas.USER_INFO, UserManager.getInstance().getUserInfo());
			intent.putExtra(AccountSetNewPwdActivity.EXTRA_CHANGE_PASSWORD, true);
			startActivityForResult(intent, REQUEST_PASSWORD);
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object output) {
		cityListRequest = null;
		showTitle();
		if (!(output instanceof CityBean) || ((CityBean) output).provinceList == null
				|| ((CityBean) output).cityList == null) {
			Toast.makeText(this, R.string.request_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		final CityBean cityBean = (CityBean) output;
		// Provinces and city lists are paired by index.
		String[] names = new String[Math.min(cityBean.provinceList.size(), cityBean.cityList.size())];
		for (int i = 0; i < names.length; i++) {
			names[i] = cityBean.provinceList.get(i).name;
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(AccountMineActivity.this, AccountSelectCityActivity.class);
				intent.putExtra(CityBean.CityData.PROVINCE, cityBean.provinceList.get(which));
				intent.putExtra(CityBean.CityData.DATA, cityBean.cityList.get(which));
				startActivityForResult(intent, REQUEST_CITY);
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_SEX) {
			// The sex screen only returns the chosen label; it is saved here.
			UserManager.getInstance().getUserInfo().sex = data.getCharSequenceExtra(
					AccountChangeSexActivity.SEX_EXTRA_KEY).toString();
			LoginManager.getInstance().setErrorListener(new OnErrorListener() {

				@Override
				public void onResult(ResultInfo result) {
					showTitle();
					if (result != null && result.errCode != 0) {
						Toast.makeText(AccountMineActivity.this, result.errMsg, Toast.LENGTH_SHORT).show();
					}
					onUserInfoUpdated(UserManager.getInstance().getUserInfo());
				}
			});
			LoginManager.getInstance().updateUserInfo(this, UserManager.getInstance().getUserInfo());
			showCheckBox();
		} else if (requestCode == REQUEST_AVATAR && data != null && data.getData() != null) {
			String path = null;
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			if (TextUtils.isEmpty(path)) {
				return;
			}
			UserSDK.getInstance().setOnModifyHeadPicListener(new UserSDK.OnModifyHeadPicListener() {

				@Override
				public void onResult(ResultInfo result) {
					showTitle();
					if (result != null && result.errCode == 0) {
						// The new avatar url comes with the refreshed user info.
						UserManager.getInstance().requestUserInfo2();
					} else {
						Toast.makeText(AccountMineActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
					}
				}
			});
			UserSDK.getInstance().modifyHeadPic(this, path);
			showCheckBox();
		} else if (requestCode == REQUEST_PASSWORD) {
			Toast.makeText(this, R.string.modify_pwd_success, Toast.LENGTH_SHORT).show();
		} else {
			onUserInfoUpdated(UserManager.getInstance().getUserInfo());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserManager.getInstance().removeUserInfoCallback(this);
		if (cityListRequest != null) {
			cityListRequest.setCallback(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AccountMineActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AccountMineActivity");
	}
}
