package com.torlato.push;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.torlato.Screens;
import com.torlato.movie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushSetActivityTest {

	@Test
	public void aBadAliasIsRefusedAndAGoodOneIsSetWithJPush() throws Exception {
		Screens.start();
		PushSetActivity screen = Robolectric.buildActivity(PushSetActivity.class).setup().get();
		EditText alias = screen.findViewById(R.id.et_alias);

		alias.setText("fan 1001");
		screen.findViewById(R.id.btn_set_alias).performClick();
		assertEquals("alias不能为空", ShadowToast.getTextOfLatestToast());

		alias.setText(" fan_1001 ");
		screen.findViewById(R.id.btn_set_alias).performClick();
		Screens.until("JPush's answer", () -> "Set tag and alias success".equals(ShadowToast.getTextOfLatestToast()));

		// Tags are set together, so one bad tag refuses them all.
		EditText tags = screen.findViewById(R.id.et_tags);
		tags.setText("fans,vip 1");
		screen.findViewById(R.id.btn_set_tag).performClick();
		assertEquals("tag不能为空", ShadowToast.getTextOfLatestToast());
		tags.setText("fans,vip");
		screen.findViewById(R.id.btn_set_tag).performClick();
		Screens.until("JPush's answer", () -> "Set tag and alias success".equals(ShadowToast.getTextOfLatestToast()));
	}
}
