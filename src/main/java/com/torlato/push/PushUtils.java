package com.torlato.push;

import android.content.Context;
import android.text.TextUtils;

import com.torlato.utils.NetworkUtils;

import java.util.regex.Pattern;

/**
 * 推送设置页的工具：alias/tag 校验、网络判断、在任意线程弹出提示
 */
public class PushUtils {

	/** alias/tag 只能是汉字、字母、数字和 _!@#$&*+=.| */
	public static boolean isValid(String s) {
		return !TextUtils.isEmpty(s) && Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$").matcher(s).matches();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static void showToast(String toast, Context context) {
		new Thread(new ToastRunnable(context, toast)).start();
	}
}
