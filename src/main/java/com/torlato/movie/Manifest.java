/*
 * Holds the app's custom permission name for JPush messages as a string constant.
 */
package com.torlato.movie;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.torlato.movie.permission.JPUSH_MESSAGE";
	}
}
