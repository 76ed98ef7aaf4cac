/*
 * Fetches a captcha image over HTTP and writes the response body to captcha.jpg in the cache root
 * directory. It then returns the value of the imgcaptcha_key cookie that the server set on that
 * request. One DefaultHttpClient does both the download and the cookie lookup, so its cookie store
 * holds the cookies from that same response. Any exception is printed, and the empty string is
 * returned.
 */
package com.torlato.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;


public class CaptchaCookies {
	public static String getCaptchaCookie(String url) {
		String cookieString = "";
		HttpEntity entity = null;
		InputStream is = null;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			LogUtils.d("getCookie  url:" + url);
			HttpResponse response = httpclient.execute(httpget);
			entity = response.getEntity();
			is = entity.getContent();
			File file = createFile(CacheDirManager.getInstance().rootDir + File.separator + "captcha.jpg");
			// saveStream closes the input stream itself once copying ends, so the body has been
			// read completely before the cookies and the connection are handled.
			saveStream(file, is);
			List<Cookie> cookies = httpclient.getCookieStore().getCookies();
			if (entity != null) {
				entity.consumeContent();
			}
			if (cookies.isEmpty()) {
				System.out.println("Cookies为空");
				cookieString = "";
			} else {
				// If several cookies carry that name, the last one in the store wins; if none do,
				// the result stays empty.
				for (int i = 0; i < cookies.size(); i++) {
					Cookie cookie = cookies.get(i);
					if (cookie.getName().equals("imgcaptcha_key")) {
						cookieString = cookie.getValue();
						LogUtils.d("cookieString:" + cookieString);
					}
				}
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cookieString;
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1.
	 */
	private static void saveStream(File file, InputStream is) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (;;) {
				int count = is.read(buffer);
				if (count == -1) {
					break;
				}
				out.write(buffer, 0, count);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static File createFile(String filePath) throws IOException {
		File file = new File(filePath);
		file.createNewFile();
		return file;
	}
}
