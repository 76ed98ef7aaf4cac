package com.torlato.movie;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torlato.Screens;
import com.torlato.model.ContactInfo;
import com.torlato.movie.cache.AttentionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyHomeTest {

	@Test
	public void followThenUnfollowShowsOnTheUsersHome() throws Exception {
		Application app = Screens.start();
		Screens.login("13800000001");
		MyHomeActivity home = openUsersHome().get();
		Screens.await(home, "悬疑片爱好者");
		Screens.await(home, "长城之外"); // a film the user has seen
		home.findViewById(R.id.myhome_attention).performClick();
		Screens.await(home, app.getString(R.string.contact_have_attention));
		// The contacts screen lists the followed user beside the one followed before, and the user's fan.
		ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
		Screens.await(contacts, "雨天看海");
		Screens.await(contacts, "夜猫子");
		contacts.findViewById(R.id.contact_fans).performClick();
		Screens.await(contacts, "爆米花队长");
		home.findViewById(R.id.myhome_attention).performClick();
		Screens.await(home, app.getString(R.string.contact_attention));
	}

	@Test
	public void aFollowOrUnfollowThatGetsNoAnswerSaysItFailed() throws Exception {
		Application app = Screens.start();
		Screens.login("13800000001");
		MyHomeActivity home = openUsersHome().get();
		Screens.await(home, "悬疑片爱好者");
		Screens.connected(false);
		home.findViewById(R.id.myhome_attention).performClick();
		Screens.until("follow failed", () -> app.getString(R.string.attention_fail).equals(ShadowToast.getTextOfLatestToast()));
		Screens.await(home, app.getString(R.string.contact_attention));
		Screens.connected(true);
		home.findViewById(R.id.myhome_attention).performClick();
		Screens.await(home, app.getString(R.string.contact_have_attention));
		Screens.connected(false);
		home.findViewById(R.id.myhome_attention).performClick();
		Screens.until("unfollow failed", () -> app.getString(R.string.cancel_attention_fail).equals(ShadowToast.getTextOfLatestToast()));
		Screens.await(home, app.getString(R.string.contact_have_attention));
		Screens.connected(true);
		home.findViewById(R.id.myhome_attention).performClick();
		Screens.await(home, app.getString(R.string.contact_attention));
	}

	@Test
	public void aClosedUsersHomeIsNoLongerToldOfFollows() throws Exception {
		Application app = Screens.start();
		Screens.login("13800000001");
		ActivityController<MyHomeActivity> screen = openUsersHome();
		Screens.await(screen.get(), "悬疑片爱好者");
		TextView attention = Screens.await(screen.get(), app.getString(R.string.contact_attention));
		screen.destroy();
		// The user is followed from another screen after this one has closed.
		ContactInfo user = new ContactInfo();
		user.uid = "10002";
		AttentionManager.getInstance().notifyAttentionListener(true, user);
		assertEquals(app.getString(R.string.contact_attention), attention.getText().toString());
	}

	/** The home page of the stand-in's user 10002, opened from its link. */
	private static ActivityController<MyHomeActivity> openUsersHome() {
		return Robolectric.buildActivity(MyHomeActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("xkvideo://app.example/userhome?uid=10002&username=x"))).setup();
	}
}
