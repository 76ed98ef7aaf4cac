/*
 * Finds the first @name@ mention in chat text and returns the text with that mention rewritten
 * through the chat_word string resource and coloured with chat_name_color; text with no mention
 * comes back unchanged.
 */
package com.torlato.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.torlato.application.XKApplication;
import com.torlato.movie.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会话工具类
 */
public class ChatUtils {
	/** 匹配人员的正则 */
	public static final String CONATC_PATTERN = "(@.+?@)";
	/** 格式化联系人 */
	public static final String CONTACT_FORMAT = "@%1$s@";

	/**
	 * 检查会话人员的字符串
	 * 
	 * @param pattern
	 *            正则表达式
	 */
	public static String checkAtString(String content, String pattern) {
		// Compiled on each call; the first match is returned, or null if there is none.
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(content);
		return (m != null && m.find()) ? m.group(0) : null;
	}
	/**
	 * 如果有人名需要另外处理颜色
	 */
	public static CharSequence getChatContactFormat(String content) {
		CharSequence show = null;
		String username = checkAtString(content, CONATC_PATTERN); 
		if (!TextUtils.isEmpty(username)) {
			String contact= XKApplication.getAppContext().getString(R.string.chat_word, username.replaceAll("@", ""));
			int start = content.indexOf(username);
			// replace rewrites every occurrence of the mention, but the colour span covers only
			// the first one: for "hi @Ann@", start is 3 and the span ends at 3 plus the formatted
			// length.
			content=content.replace(username,contact);
			SpannableString sp = new SpannableString(content);
			sp.setSpan(
					new ForegroundColorSpan(XKApplication.getAppContext().getResources().getColor(R.color.chat_name_color)),
					start, start + contact.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            		show=sp;
		}else{
			show =content;
		}
		return show;
	}
}
