/*
 * Shared time constants in milliseconds: a 12000 ms timeout and one hour (3,600,000).
 */
package com.torlato.config;

public class TimeConfig {
	/**超时12000毫秒*/
	public static final Long timeoutMillis = 12000L;
	/**1小时*/
    public static final Long hourMillis = 60 * 60 * 1000L;
}
