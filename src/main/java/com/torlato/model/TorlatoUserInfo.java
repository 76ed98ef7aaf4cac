/*
 * Extends UserInfo with profile details, follower counts and VIP data read from the response's
 * data object after the superclass constructor has run. A null object or a missing data object
 * leaves every added field at its default, and astro, age and word are normalised to empty strings
 * when blank.
 */
package com.torlato.model;

import android.text.TextUtils;
import android.util.Log;

import com.torlato.user.model.UserInfo;

import org.json.JSONObject;

// user info
public class TorlatoUserInfo extends UserInfo {
    private static final long serialVersionUID = 1L;
    public String animal;
    public String age;
    public String word; // user description
    public String astro;
    public long fansNum;
    public long followNum;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIP = 1;
    // 会员类型
    public int viptype;
    // vip过期时间
    public String deadline;
    public int ticketNum;


    public TorlatoUserInfo(JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject == null) {
            return;
        }
        JSONObject call = jsonObject.optJSONObject("data");
        if(call == null){
            return ;
        }
        animal = call.optString("animal");
        astro = call.optString("astro");
        // optString gives the text "null" for a JSON null, so both forms map to an empty string
        // here and for age; word below only maps the empty case.
        if (TextUtils.isEmpty(astro) || astro.equals("null")) {
            astro = "";
        }
        fansNum = call.optLong("fansNum");
        followNum = call.optLong("followNum");
        age = call.optString("age");
        if (TextUtils.isEmpty(age) || age.equals("null")) {
            age = "";
        }
        word = call.optString("word");
        if (TextUtils.isEmpty(word)) {
            word = "";
        }
		JSONObject vip = call.optJSONObject("vip");
		// Without a vip object, viptype stays 0 (TYPE_NORMAL), deadline stays null and ticketNum
		// stays 0.
		if (vip != null) {
			viptype = vip.optInt("viptype");
            deadline = vip.optString("deadline");
            // The ticket count comes from the couponnum key.
            ticketNum = vip.optInt("couponnum");
            Log.e("debug", "viptype:"+viptype+"deadline:"+deadline);
		}
    }

    /** VIP判断 */
	public boolean isVip(){
        // Only viptype 1 counts as VIP; any other value is treated as not VIP.
        return (viptype == TYPE_VIP);
    }
}
