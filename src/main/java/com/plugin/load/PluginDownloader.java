package com.plugin.load;

import com.plugin.model.PluginInfo;
import com.plugin.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a plugin jar from its url to its path; plugin.size stays 0 when that fails.
 */
public class PluginDownloader {

	public void download(PluginInfo plugin) {
		File file = new File(plugin.getPath());
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(plugin.url).openConnection();
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				plugin.size = file.length();
			}
			connection.disconnect();
		} catch (Exception e) {
			LogUtils.error("PluginDownloader", e);
			file.delete();
		}
	}
}
