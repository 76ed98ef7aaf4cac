/*
 * Builds an HTTP client for network calls, with the helpers it needs: the app's version name and
 * URL encoding for the user agent string.
 */
package com.qihoo.xstmcrack.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.net.URLEncoder;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class Utils {

	private static final int httpRequestTimeOut = 50000;

	public static DefaultHttpClient getThreadSafeClient(Context context) {
		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, httpRequestTimeOut);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, httpRequestTimeOut);
		String OSVer = Build.VERSION.RELEASE;
		if (OSVer != null) {
			OSVer = uRLEncode(OSVer);
		}
		String versionName = getAppVersionName(context);
		// The literal OSVer placeholder is swapped for the encoded release, so release 4.4 and
		// version 2.1 give 360 Video App/2.1 Android/4.4 QIHU.
		String userAgent = "360 Video App/"+ versionName + " Android/OSVer QIHU";
		userAgent = userAgent.replace("OSVer", OSVer);
		
		
		Log.e("Http Request", "Http Request userAgent: " +userAgent);
		
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		HttpParams params = client.getParams();
		// A second client is built on a thread-safe connection manager that reuses the first
		// client's scheme registry and the same params, so the timeouts and user agent carry over.
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
	}


	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			
		} catch (Exception e) {
		}
		// Empty when the package lookup fails for any reason.
		return versionName;
	}
	
	
	/**
	 * 编码
	 */
	public static String uRLEncode(String content) {
		String result = "";
		try{
			// URLEncoder turns spaces into plus signs, so they are rewritten to %20; on failure
			// the empty string is returned.
			result = URLEncoder.encode(content, "UTF-8").replaceAll("\\+", "%20");
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
