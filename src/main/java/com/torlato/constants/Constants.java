/*
 * Gathers app-wide codes in one place: a paging size, live and movie subscription states,
 * subscription types and states, a test subscription ID, an hourly timer interval and WebSocket
 * action names.
 */
package com.torlato.constants;

/**
 *
 * 整个APP使用到的静态变量，集中在此处
 *
 */
public class Constants {

    public static final int pageCount=20;

    /**
     * Same value, 0, as MySub.MOVIE_UN_RELEASE, but it is a separate field, so changing one leaves
     * the other as it is.
     */
    public static final int MOVIE_UN_RELEASE = 0;//未连播

    //Subscription,关注的最大状态，1表示进行中，2表示点播节目,0为预约
    public static final int LIVE_ING = 1;
    public static final int LIVE_NOT_START = 0;
    public static final int LIVE_VOD = 2;

    //Subscription关注的表
    public class MySub{
        /**
         * Codes 0, 1 and 2 line up in value with LIVE_NOT_START, LIVE_ING and LIVE_VOD, but they
         * are separate constants.
         */
        public static final int MOVIE_ING = 1;//连播中
        public static final int MOVIE_UN_RELEASE = 0;//未连播
        public static final int MOVIE_OFFLINE = 2;//离线播放
    }

    /**
     * 订阅类型
     */
    public static final int SUBSCRIBE_TYPE_LIVE = 1;
    public static final int SUBSCRIBE_TYPE_ACTIVITY = 2;
    public static final int SUBSCRIBE_TYPE_MOVIE = 3;

    /**
     * 订阅状态
     */
    public static final int SUB_STATE_ING = 1;//进行中
    public static final int SUB_STATE_END = 2;//已结束


    /**
     * 测试订阅
     */
    public static final Long TEST_SUB = 12000L;

    /**
     * 定时定时器时间间隔
     * 间隔一小时
     */
    public static final Long CYCLE_TIME = 60*60*1000L;

    /**
     * A non-static inner class may declare these static fields only because each one is a
     * compile-time constant String.
     */
    public class WebSocketMassageAction{
        //登陆
        public static final String ACTION_LOGIN = "login";
        //消息推送
        public static final String ACTION_PUB = "pub";
        //初始化弹幕信息
        public static final String ACTION_LOAD = "load";
    }

}
