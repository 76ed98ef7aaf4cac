/*
 * Result handed back to share callers: an integer code with a message, plus OAuth data when an
 * authorization succeeds.
 */
package com.qihoo.share.framework;

public class ShareResult {
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_CANCEL = -1;
	public static final int CODE_FAILED = -2;

	public static final String MSG_SUCCESS = "成功";
	public static final String MSG_CANCEL = "取消";
	public static final String MSG_FAILED = "失败";
	public static final String MSG_ERROR_NO_THUMB = "缺少thumb数据";
	
	public int resultCode;
	public String resultMsg;
	public OauthInfo oauthInfo;

	/**
	 * Picks the message constant that matches the code. Any code other than success or cancel,
	 * known or not, gets the failure message.
	 */
	public ShareResult(int result_code) {
		resultCode = result_code;

		switch (result_code) {
		case CODE_SUCCESS:
			resultMsg = MSG_SUCCESS;
			break;
		case CODE_CANCEL:
			resultMsg = MSG_CANCEL;
			break;
		case CODE_FAILED:
		default:
			resultMsg = MSG_FAILED;
		}
	}

	/**
	 * Keeps the message exactly as given, so callers can report a specific error text.
	 */
	public ShareResult(int result_code, String result_msg) {
		resultCode = result_code;
		resultMsg = result_msg;
	}
	
	@Override
	public String toString() {
		return "class ShareResult [" + "resultCode:" + resultCode+";resultMsg:" + resultMsg+"]";
	}
}
