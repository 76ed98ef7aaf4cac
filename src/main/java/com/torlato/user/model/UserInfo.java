/*
 * Describes a user account, filled from the "data" object of a server JSON reply. As an
 * AccessTockenInfo it also carries the error fields and crumb, but none of the other token fields
 * are read here.
 */
package com.torlato.user.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * user account info
 */
public class UserInfo extends AccessTockenInfo {

	private static final long serialVersionUID = 1L;

	public String userid;
	public String nickName;
	public String headPic;
	public String desc;
	public String sex;
	public int    imageFlag;
	public String userPsw;
	public String userPhone;
	public String birthday;
	public String birth_year;
	public String birth_month;
	public String birth_day;
	public String area;
	public String province;
	public String city;
	public String localHeadPic;
	public String gender;
	
	public String captcha;
	public String specSign;
	public String captchaAction;
	
	public UserInfo() {
		
	}
	
	public UserInfo(JSONObject jobj) {
		try {
			errCode = jobj.optInt("error");
			errMsg = jobj.optString("msg");
			// optJSONObject returns null when "data" is absent, and the next line then throws
			// NullPointerException. The broad catch swallows it, leaving only errCode and errMsg
			// set.
			JSONObject data = jobj.optJSONObject("data");
			userid = data.optString("uid");
			nickName = data.optString("username");
			headPic = data.optString("headurl");
			imageFlag = data.optInt("imageFlag");
			sex = data.optString("gender");
			// Blank values and the literal text "null" both become "", so sex is never null after
			// a full parse. gender, read from the same key below, keeps the raw value.
			if(TextUtils.isEmpty(sex) || sex.equals("null")) {
				sex = "";
			}
			userPhone = data.optString("phone");
			crumb = data.optString("crumb");
			birthday = data.optString("birthday");
			area = data.optString("area");
			desc = data.optString("word");
			if(TextUtils.isEmpty(desc)) {
				desc = "";
			}
			gender = data.optString("gender");
		} catch (Exception e) {
			
		}
	}
	
}
