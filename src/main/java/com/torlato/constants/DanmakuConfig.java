/*
 * Holds the bullet-comment server endpoint and loading parameters: split by time, split by count,
 * and the labels for each loading mode.
 */
package com.torlato.constants;

public class DanmakuConfig {

    //现网环境
    public static final String IP = "172.23.3.231";
    public static final int PORT = 1280;

    /**
	 * 按时间分段
	 */
	public static final int AHEAD_LOAD_TIME = 5*60*1000;//提前5分钟加载
	/**
	 * These are 300,000 ms ahead and 900,000 ms between loads, and both fit in an int.
	 */
	public static final int LOAD_INTERVAL_PERIOD = 15*60*1000;//间隔的时间

	/**
	 * 按条数分段
	 */
	public static final int LOAD_AMOUNT = 7500;

	public static final String TYPE_LIVE = "直播";//弹幕加载方式
	public static final String TYPE_MOVIE = "电影";//弹幕加载方式
}
