/*
 * Holds the database name in a public static field that can be reassigned.
 */
package com.torlato.config;

public class DbConfig {
	/** 数据库名称*/
    public static String databaseName = "my_db";
}
