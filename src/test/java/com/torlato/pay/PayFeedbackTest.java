package com.torlato.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.EditText;

import com.torlato.Screens;
import com.torlato.movie.FeedbackActivity;
import com.torlato.movie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PayFeedbackTest {

	@Test
	public void payFeedbackShowsTheAnswersRefusesAnEmptyQuestionAndSendsOne() throws Exception {
		Application app = Screens.start();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Screens.await(feedback, "支付成功但无法观看？");

		feedback.findViewById(R.id.button1).performClick();
		assertEquals(app.getString(R.string.toast_need_input_content), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.editText1)).setText("付款后会员没有开通");
		((EditText) feedback.findViewById(R.id.editText2)).setText("13800000001");
		feedback.findViewById(R.id.button1).performClick();
		Screens.until("sent", feedback::isFinishing);
		assertEquals(app.getString(R.string.pay_feedback_complete), ShadowToast.getTextOfLatestToast());
	}
}
