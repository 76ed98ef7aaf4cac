package com.plugin.model;

import java.io.File;

/**
 * A plugin jar: id, version and where it is downloaded from. The encrypted jar lies at getPath(),
 * the decrypted one at getTempPath().
 */
public class PluginInfo {
	private static final String PLUGIN_DIR = "/data/data/com.torlato.movie/app_plugins";

	public String id;
	public String version;
	public String url;
	public long size;

	public PluginInfo(String id, String version, String url) {
		this.id = id;
		this.version = version;
		this.url = url;
	}

	public String getPath() {
		return PLUGIN_DIR + File.separator + id + ".jar";
	}

	public String getTempPath() {
		return PLUGIN_DIR + File.separator + id + "_dec.jar";
	}
}
