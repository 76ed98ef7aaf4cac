package com.torlato.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlato.manager.UserManager;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.MainActivity;

import com.torlato.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileTest {

	@Test
	public void genderSignatureAndCityAreSavedFromMyAccount() throws Exception {
		Application app = Screens.start();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) home.findViewById(com.torlato.movie.R.id.main_tab_bar)).getChildAt(4).performClick();
		Screens.await(home, app.getString(com.torlato.movie.R.string.please_login));
		SignUpTest.signedIn(app, "13800000003");
		Screens.await(home, "爆米花队长");
		AccountMineActivity mine = SignUpTest.open(home.findViewById(com.torlato.movie.R.id.user_header),
				AccountMineActivity.class);

		mine.findViewById(R.id.account_mine_sex).performClick();
		Intent asked = shadowOf(app).getNextStartedActivity();
		AccountChangeSexActivity sex = Robolectric.buildActivity(AccountChangeSexActivity.class, asked).setup().get();
		assertTrue(((RadioButton) sex.findViewById(R.id.account_male_radio_btn)).isChecked());
		((RadioButton) sex.findViewById(R.id.account_female_radio_btn)).setChecked(true);
		sex.finish();
		SignUpTest.returns(mine, asked, sex);
		Screens.until("gender saved", () -> "F".equals(((TextView) mine.findViewById(R.id.account_mine_sex)).getText().toString()));

		mine.findViewById(R.id.account_mine_signature).performClick();
		asked = shadowOf(app).getNextStartedActivity();
		AccountChangeSignatureActivity signature = Robolectric.buildActivity(AccountChangeSignatureActivity.class, asked)
				.setup().get();
		((EditText) signature.findViewById(R.id.account_signature_et)).setText("周末影院常客");
		signature.findViewById(com.torlato.movie.R.id.titlebar_txt_button).performClick();
		Screens.until("signature saved", () -> signature.isFinishing());
		SignUpTest.returns(mine, asked, signature);
		Screens.await(mine, "周末影院常客");

		// The area row lists the provinces of other/citylist; a province opens its cities.
		mine.findViewById(R.id.account_mine_area).performClick();
		Screens.until("provinces", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(provinces).clickOnItem(1);
		asked = shadowOf(app).getNextStartedActivity();
		AccountSelectCityActivity city = Robolectric.buildActivity(AccountSelectCityActivity.class, asked).setup().get();
		ListView cities = (ListView) city.findViewById(R.id.city_listview);
		String name = ((com.torlato.model.CityBean.CityData) cities.getAdapter().getItem(0)).name;
		shadowOf(cities).performItemClick(0);
		Screens.until("city saved", () -> city.isFinishing());
		SignUpTest.returns(mine, asked, city);
		String area = shadowOf(provinces).getItems()[1] + " " + name;
		Screens.await(mine, area);

		// The avatar picked from the gallery is uploaded (image/uploadavatar) and comes back as the user's head.
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Cursor row = app.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File picture = new File(row.getString(0));
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		mine.findViewById(R.id.account_mine_avatar).performClick();
		shadowOf(mine).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		Screens.until("avatar uploaded", () -> String.valueOf(UserManager.getInstance().getHeadPic()).contains("/avatar/10003_"));

		// Signed in again, the server gives back what was saved.
		UserManager.getInstance().logout(app);
		SignUpTest.signedIn(app, "13800000003");
		TorlatoUserInfo saved = UserManager.getInstance().getUserInfo();
		assertEquals("F", saved.sex);
		assertEquals("周末影院常客", saved.word);
		assertEquals(area, saved.area);
		assertTrue(saved.headPic.contains("/avatar/10003_"));
	}
}
