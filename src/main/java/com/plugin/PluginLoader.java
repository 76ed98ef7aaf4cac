package com.plugin;

/**
 * Loading switches of the plugin jars. In debug (test environment) the plugin is copied from the
 * app's assets instead of being downloaded.
 */
public class PluginLoader {
	private static boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}
}
