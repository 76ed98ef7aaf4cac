package com.torlato.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.torlato.Screens;
import com.torlato.model.PayParam;
import com.torlato.movie.DeclareActivity;
import com.torlato.movie.MemberCenterActivity;
import com.torlato.movie.PayInfoActivity;
import com.torlato.movie.R;
import com.torlato.movie.activity.CardactivationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class MemberCenterTest {

	@Test
	public void theMemberCentreListsThePlansAndAChosenPlanOpensItsOrder() throws Exception {
		Application app = Screens.start();
		MemberCenterActivity member = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
		Screens.await(member, "季度会员40.00元");
		ListView list = (ListView) member.findViewById(R.id.member_center_list);

		// Tapping the user header instead of a plan chooses nothing and opens no order.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(app).getNextStartedActivity());

		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals(PayInfoActivity.class.getName(), order.getComponent().getClassName());
		PayParam plan = order.getParcelableExtra("extra_param");
		assertEquals(4, plan.type);
		assertEquals("2", plan.vid);
		assertEquals("40.00", plan.price);

		assertEquals("vip", Screens.opens(member.findViewById(R.id.footer_member_declare), DeclareActivity.class)
				.getStringExtra("declare_type"));
		Screens.opens(member.findViewById(R.id.footer_member_card_activation), CardactivationActivity.class);
	}
}
