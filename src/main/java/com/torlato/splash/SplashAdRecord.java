/*
 * Serializable map from string key to a RecordInfo of ad count and fingerprint; the LinkedHashMap
 * keeps keys in insertion order.
 */
package com.torlato.splash;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SplashAdRecord implements IDataList {
	
	public static class RecordInfo implements Serializable {
		
		private static final long serialVersionUID = 1123131L;
		
		public int adCount;
		public String fingerPrint;
	}

	private static final long serialVersionUID = 1L;
	public HashMap<String, RecordInfo> data;

	public SplashAdRecord() {
		data = new LinkedHashMap<String, RecordInfo>();
	}

}
