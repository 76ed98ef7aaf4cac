// Stand-in for the Umeng social SDK (com.umeng.socialize), which isn't served: the platforms the
// app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
