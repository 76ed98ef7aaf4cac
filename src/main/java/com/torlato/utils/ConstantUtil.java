/*
 * Holds shared numeric constants: a mutable default minimum free space of 50*1024*1024 =
 * 52,428,800 bytes, plus integer codes for movie types (1 to 4) and ticket user states (0 to 6).
 */
package com.torlato.utils;

/**
 * Java常用常量池
 */
public final class ConstantUtil {

	//默认剩余空间的最小值（50M）
	public static long min_free_space = 50*1024*1024;
	public static final int MOVIE_TYPE_DEFAULT=1;
	public static final int MOVIE_TYPE_PRIVATE=2;
	public static final int MOVIE_TYPE_STAR=3;
	public static final int MOVIE_TYPE_MEMBER=4;

	public static final int TICKET_USERSTATE_OVER=0;
	public static final int TICKET_USERSTATE_SALE=1;
	public static final int TICKET_USERSTATE_PRESALE=2;
	public static final int TICKET_USERSTATE_NOTSTART=3;
	public static final int TICKET_USERSTATE_PLAY=4;
	public static final int TICKET_USERSTATE_NONE=5;
	public static final int TICKET_USERSTATE_EXPIRATION=6;


}
