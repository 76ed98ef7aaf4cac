package com.torlato.movie.model;

/** The signed-in user of the VR pages, as the server gives it, and how they signed in. */
public class UserInfo {
    private String uid;
    private String nickname;
    private String avatar;
    private String sex;
    private String phone;
    private String loginType;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
