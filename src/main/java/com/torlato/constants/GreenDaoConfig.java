/*
 * Holds the database name; the field is public and not final, so any code can reassign it.
 */
package com.torlato.constants;

/**
 * 配置GReenDao的文件
 */
public class GreenDaoConfig {

	public static String MY_DB_NAME = "my_db";
	
}
