/*
 * Builds the audience list from JSON with the logged-in user placed first. While parsing, entries
 * whose uid equals the logged-in user's userid are dropped. If the user is logged in, a fresh
 * OnlineUser made from TorlatoUserInfo is then inserted at index 0, so the user appears at most
 * once. Finally, total is raised to at least the list size.
 */
package com.torlato.model;

import android.text.TextUtils;

import com.torlato.R;
import com.torlato.application.XKApplication;
import com.torlato.manager.UserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUserList extends BaseModel {

    // 观众总数
    public int total = 0;

    // 观众列表
    @SerializedName("list")
    public ArrayList<OnlineUser> list;

    public OnlineUserList(JSONObject json) {
        // json must be non-null; a missing list just gives an empty list.
        JSONArray array = json.optJSONArray("list");
        TorlatoUserInfo userInfo = UserManager.getInstance().getUserInfo();
        this.total = json.optInt("total");
        this.list = new ArrayList<OnlineUser>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    OnlineUser onlineUser = new OnlineUser(array.getJSONObject(i));
                    // 跳过登录用户自己，稍后放在列表首位
                    if (userInfo != null && onlineUser.uid.equals(userInfo.userid)) {

                    } else {
                        this.list.add(onlineUser);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
            }
        }
        // When isLogin2 is false, the user's own entry, if it was filtered out above, is not added
        // back.
        if (UserManager.getInstance().isLogin2()) {
            if (userInfo != null) {
                OnlineUser mUser = new OnlineUser(userInfo);
                this.list.add(0, mUser);
            }
        }
        // Keeps total at least as large as what is shown. For example, a server total of 3 with 3
        // other users plus the inserted self entry becomes 4.
        if (this.total < this.list.size())
            this.total = this.list.size();
    }

    public static class OnlineUser extends BaseModel {

        // 用户id
        public String uid;
        // 昵称
        public String username;
        // 性别
        public String gender;
        // 头像URL
        public String headurl;
        // 与登录用户的关系
        public int relation;
        public String uri;
        public int viptype;
        public String word;

        /**
         * Builds the self entry from local user info, with relation 0 and an empty uri. An empty
         * personal word is replaced by a default string resource.
         */
        public OnlineUser(TorlatoUserInfo user) {
            if (user != null) {
                this.uid = user.userid;
                this.username = user.nickName;
                this.gender = user.gender;
                this.headurl = user.headPic;
                this.word = TextUtils.isEmpty(user.word) ? XKApplication
                        .getAppContext().getString(
                                R.string.def_msg_content_me) : user.word;
                this.relation = 0;
                this.viptype = user.viptype;
                this.uri = "";
            }
        }

        public OnlineUser(JSONObject json) {
            super(json);
        }

    }
}
