/*
 * Parses a JSON array of ad records into SplashAdInfo entries and is stored as a whole by
 * SplashAdStore.
 */
package com.torlato.splash;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAdList implements IDataList {

	private static final long serialVersionUID = 1L;
	public List<SplashAdInfo> adList;
	public long lastModify;

	public SplashAdList() {
		adList = new ArrayList<SplashAdInfo>();
	}

	/**
	 * Appends to adList without clearing it. Missing keys read as empty strings via optString. An
	 * exception on any record ends parsing and keeps the entries added before it.
	 */
	public void doParser(JSONArray recordsArray) {
		try {
			final int count = recordsArray.length();
			for (int i = 0; i < count; i++) {
				JSONObject obj = recordsArray.getJSONObject(i);
				SplashAdInfo adinfo = new SplashAdInfo();
				if (adinfo != null) {
					// A record without a fingerprint gets the marker "0" and a cache file name
					// from its cover URL's MD5: the first 10 of its 32 hex digits, or "no_name" if
					// hashing gave nothing.
					boolean bModifyMissCache = TextUtils.isEmpty(obj.optString("fingerPrint"));
					if (!bModifyMissCache) {
						adinfo.fingerPrint = obj.optString("fingerPrint");
						adinfo.coverUrl = obj.optString("cover");
						adinfo.skipAdUri = obj.optString("uri");
						adinfo.showDate = obj.optString("date");
						adinfo.pvLink = obj.optString("pv");
						adinfo.linkMainTitile = obj.optString("title");
						adinfo.linkSubTitile = obj.optString("subtitle");
						adinfo.fileName = adinfo.fingerPrint;
					} else {
						adinfo.fingerPrint = "0";
						adinfo.coverUrl = obj.optString("cover");
						adinfo.skipAdUri = obj.optString("uri");
						adinfo.showDate = obj.optString("date");
						adinfo.pvLink = obj.optString("pv");
						adinfo.linkMainTitile = obj.optString("title");
						adinfo.linkSubTitile = obj.optString("subtitle");
						String fingerPrinter = SplashUtils.md5Hex(adinfo.coverUrl
								.getBytes());
						if (!TextUtils.isEmpty(fingerPrinter)) {
							if (fingerPrinter.length() > 10) {
								adinfo.fileName = fingerPrinter.substring(0, 10);
							} else {
								adinfo.fileName = fingerPrinter;
							}
						} else {
							adinfo.fileName = "no_name";
						}
					}
					// An absent duration is "" and fails to parse, leaving showDuration 0, so the
					// activity keeps its default countdown.
					try {
						adinfo.showDuration = Double.parseDouble(obj
								.optString("duration"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					adList.add(adinfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
