package com.qihoo.video.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiInputWidget;
import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EmojiDemoTest {

	@Test
	public void anEmojiPickedFromThePanelIsSentAndShownAsAnImage() throws Exception {
		Screens.start();
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		EmojiInputWidget input = (EmojiInputWidget) demo.findViewById(EmojiId.emojiinput);
		input.findViewById(EmojiId.emojiinput_switcher).performClick();
		assertEquals(View.VISIBLE, input.getEmojiPanel().getVisibility());
		Screens.frames(5);

		GridView page = (GridView) ((android.view.ViewGroup) input.getEmojiPanel().findViewById(EmojiId.emoji_container)).getChildAt(0);
		page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
		String code = input.getRealText();
		assertTrue(code, code.matches("\\[:\\w+\\]"));

		input.findViewById(EmojiId.emojiinput_send).performClick();
		TextView shown = (TextView) demo.findViewById(EmojiId.textView_status_title);
		assertEquals(code, shown.getText().toString());
		assertEquals(1, ((Spanned) shown.getText()).getSpans(0, code.length(), EmojiSpan.class).length);
		assertEquals("", input.getText().toString());
	}
}
