/*
 * Appends signing parameters to request URLs. getMakerTails rebuilds a canonical form of the URL
 * and returns r, an MD5 of the current time, and p, an MD5 over hashCode, the canonical URL and a
 * 16-character slice of r. buildXstmUrl appends those tails plus the device model, version,
 * channel, act and quality. getLuckTails instead adds p, t, ver and ch query parameters built from
 * the device id, a second fixed key and the time.
 */
package com.torlato.play;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.torlato.application.XKApplication;
import com.torlato.utils.Md5Util;
import com.torlato.utils.AppInfo;
import com.torlato.utils.EncryptUtil;

import java.net.URLEncoder;

public class Maker {
	private static byte[] bytes = "HASH_SALT_PLACEHOLDER".getBytes();
	private static String hashCode = new String(bytes);

	/**
	 * Maps the first character to 0-9 for a digit and 10-35 for a letter of either case. It
	 * returns -1 for null or any other character.
	 */
	private static int getFirstByteIndex(String data) {
		if (data != null) {
			byte[] bytes = data.getBytes();
			if (bytes[0] >= '0' && bytes[0] <= '9') {
				return bytes[0] - '0';
			} else if (bytes[0] >= 'a' && bytes[0] <= 'z') {
				return bytes[0] - 'a' + 10;
			} else if (bytes[0] >= 'A' && bytes[0] <= 'Z') {
				return bytes[0] - 'A' + 10;
			}
		}
		return -1;
	}

	public static String getMakerTails(String url) {
		Log.i("jy", "Maker.getMakerTails url: "+url);
		Uri uri= Uri.parse(url);
		StringBuilder ret=new StringBuilder();
		// Only scheme, host, path and selected query parameters enter the signed string, so other
		// query parameters do not affect p.
		ret.append(uri.getScheme());
		ret.append("://");
		ret.append(uri.getHost());
		ret.append(uri.getPath());
		ret.append("?");
		String channel=uri.getQueryParameter("channel");
		// channel takes precedence. ismini and url are read only when channel is absent, with
		// ismini first and followed by an ampersand.
		if (null!=channel){
			ret.append("channel=");
			ret.append(channel);
		}else{
			String ismini=uri.getQueryParameter("ismini");
			if (null!=ismini){
				ret.append("ismini=");
				ret.append(ismini);
				ret.append("&");
			}
			url=uri.getQueryParameter("url");
			if (null!=url){
				ret.append("url=");
				ret.append(URLEncoder.encode(url));
			}
		}
		url=ret.toString();
		Log.i("jy", "maker: "+url);
		StringBuilder sb = new StringBuilder();
		sb.append("&r=");
		Long current = System.currentTimeMillis();
		String strParam = Md5Util.md5(current.toString());
		sb.append(strParam);
		sb.append("&p=");
		int pos = getFirstByteIndex(strParam);
		String strCode = "";
		// Only an index of 0-15 yields a slice. Example: r starting with 'a' gives pos 10 and
		// takes characters 10-25. An index of 16 or more, or -1, leaves the slice empty.
		if (pos >= 0 && pos < 16) {
			strCode = strParam.substring(pos, pos + 16);
		}
		strParam = hashCode + url + strCode;
		sb.append(Md5Util.md5(strParam));
		return sb.toString();
	}
	
	private static byte[] keys = "LUCK_KEY_PLACEHOLDER".getBytes();
	private static String stringKey = new String(keys);

	public static Uri getLuckTails (Uri uri){
		Context context=XKApplication.getAppContext();
		Long current = System.currentTimeMillis();
		String strTime = String.valueOf(current);

		String tmp = AppInfo.getDeviceId(context);

		String p = tmp + stringKey + strTime;
		// Characters 9-18 of the digest, ten in all, are followed by the raw device id to form p.
		String p1 = Md5Util.md5(p).substring(9, 19);
		String p2 = p1 + tmp;
		
		uri=uri.buildUpon().appendQueryParameter("p", p2).appendQueryParameter("t", strTime).appendQueryParameter("ver", AppInfo.getVersionName(context)).appendQueryParameter("ch", AppInfo.getChannel()).build();
		return uri;
	}

	public static String getMakerHeader() {
		return hashCode;
	}

	public static String getMakerBody() {
		return hashCode;
	}

	/**
	 * Returns null for a null url. Otherwise the given url is followed directly by the tails,
	 * which begin with &r= and so join the url's own query string.
	 */
	public static String buildXstmUrl(String url, String quality,
			String act) {
		String jsonUrl = null;
		if (url == null) {
			jsonUrl = null;
		} else {
			String model = EncryptUtil.encodeToURLString(Build.MODEL);
			Log.i("jy", "Requests.requestXstmRaw() "+url);
			jsonUrl = url
					+ getMakerTails(url)
					+ "&j=" + model
					+ "&ver=" + AppInfo.getVersionCode()
					+ "&ch=" + AppInfo.getChannel()
					+ "&act=" + act
					+ "&quality=" + quality;
			
			
		}
		return jsonUrl;
	}
}
