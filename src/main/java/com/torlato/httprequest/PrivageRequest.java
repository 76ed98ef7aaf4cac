/*
 * Fetches privacy terms from appapi/film/getprivage and binds the data object to PrivageBean with
 * fastjson, returning null on a missing object or a parse failure.
 */
package com.torlato.httprequest;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 隐私条款请求
 *
 */
public class PrivageRequest extends BaseApiRequest{

	public PrivageRequest() {
		super("appapi/film/getprivage");
	}

	@Override
	protected Object doInBackground(Object... args) {
		JSONObject jsonObject = fetchDataObject();
		PrivageBean bean = null;
		if (jsonObject != null) {
			try {
				bean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), PrivageBean.class);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Serializable bean; fastjson fills the private fields through the setters, whose names map to
	 * the JSON keys mod_content, mod_title and mod_enkey.
	 */
	public static class PrivageBean implements Serializable {
		private String  mod_content;
		private String  mod_title;
		private String  mod_enkey;
		public String getMod_content() {
			return mod_content;
		}
		public String getMod_enkey() {
			return mod_enkey;
		}
		public String getMod_title() {
			return mod_title;
		}
		public void setMod_content(String mod_content) {
			this.mod_content = mod_content;
		}
		public void setMod_enkey(String mod_enkey) {
			this.mod_enkey = mod_enkey;
		}
		public void setMod_title(String mod_title) {
			this.mod_title = mod_title;
		}
	}
	
}
