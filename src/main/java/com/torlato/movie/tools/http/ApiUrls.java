package com.torlato.movie.tools.http;

/** The VR pages' account addresses. */
public class ApiUrls {
    private static final String USER = "http://app.videoapp.example/vr/user/";
    public static final String LOGIN = USER + "login";
    public static final String OAUTH_LOGIN = USER + "oauthlogin";
    public static final String USER_INFO = USER + "info";
    public static final String ADD_VIEW_LOG = USER + "addViewLog";
    public static final String REGISTER_SMS_URL = USER + "registersms";
    public static final String REGISTER_URL = USER + "register";
    public static final String RESET_PASSWORD_SMS_URL = USER + "resetpwdsms";
    public static final String RESET_PASSWORD_URL = USER + "resetpwd";
    public static final String BIND_PHONE_SMS_URL = USER + "bindphonesms";
    public static final String BIND_PHONE_URL = USER + "bindphone";
}
