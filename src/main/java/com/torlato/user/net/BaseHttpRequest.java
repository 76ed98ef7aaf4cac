/*
 * Supplies the request pieces that the request classes in this package inherit. The URL is http on
 * a fixed host, with the subclass's getMethod() value as the path. Every request gets a common set
 * of query parameters describing the app, device, screen and login cookie, a gzip Accept-Encoding
 * header, and empty client and upload parameter sets. Subclasses call super.buildUrlParameter()
 * and add their own fields to the returned map. They also call super.parseJSONObject() before
 * wrapping the result in a model. The screen level is computed once and kept for the whole process
 * in a static field.
 */
package com.torlato.user.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.torlato.application.XKApplication;
import com.torlato.manager.LoginManagerNew;
import com.torlato.user.util.AppVersionUtil;
import com.torlato.utils.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Http请求基类 
 */
public abstract class BaseHttpRequest extends AbsHttpRequest {
	/**
	 * Screen level cache shared by all instances. -1 means not computed yet; it also stays -1 when
	 * no table entry matches, so the lookup then runs again on each call.
	 */
	private static int resolutionLevel = -1;
	String key = "app_mi";
	public BaseHttpRequest() {
		super();
	}

	public BaseHttpRequest(Context context, String title, String msg) {
		super(context, title, msg);
	}

	/***
	 * 子类需重写返回请求的方法名称把除了方法名称之外的都需要实现
	 * @return
	 */
	public abstract String getMethod();
	
	@Override
	public Uri.Builder buildUrl() {
		// http://Host/Method?p1=v1&p2=v2...
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		builder.authority("api.service.example");
		builder.path("/" + getMethod());
		return builder;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Without a context the map comes back empty but still mutable, so subclasses can add
		// their own fields to it.
		if (mContext != null) {
			params.put("vr", (AppVersionUtil.getVersionCode(mContext))+"");
			params.put("ch", AppInfo.getChannel()+"");
			params.put("plantform","Android");
			params.put("mid",AppInfo.getMachineId());
			int available = getResolutionLevel();
			params.put("ss", String.valueOf(available));
			params.put("xkuc", LoginManagerNew.getInstance().getCookie());
		}
		return params;
	}

	/**
	 * A reply may carry a 32-character MD5 before the JSON. Any trimmed body of 32 or more
	 * characters has its first 32 characters dropped, so a 40-character body parses only its last
	 * 8. A parse failure is printed and null is returned, the same as for an empty body.
	 */
	@Override
	public Object parseJSONObject(String request) {
		JSONObject jsonObject = null;
		if(!TextUtils.isEmpty(request)){
			try {
				request = request.trim();
				// 前32位为md5，其后为json内容
				boolean isMd5 = (request!=null&&request.length()>=32);
				if(isMd5){
					String trueType = request.substring(32);
					jsonObject = new JSONObject(trueType);
				}else{
					jsonObject = new JSONObject(request);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	@Override
	public Map<String, String> buildHttpHeadParameter() {
		HashMap<String, String> headParameter = new HashMap<String, String>();
		headParameter.put("Accept-Encoding", "gzip");
		return headParameter;
	}

	@Override
	public Map<String, String> buildHttpClientParameter() {
		HashMap<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	public ArrayList<HttpUploadFile> buildUploadFileParameter() {
		ArrayList<HttpUploadFile> uploadFileList = new ArrayList<HttpUploadFile>();
		return uploadFileList;
	}
	
	/**
	 * Maps the display to a level from 1 to 4 by exact match against the paired width and height
	 * tables, after raising sizes below the smallest entry up to it. For example, 720x1280 matches
	 * width index 3 and gives 4, and 300x400 becomes 320x480 and gives 1. A size of 1080x1920
	 * matches neither table and leaves -1.
	 */
	private int getResolutionLevel(){
		if(resolutionLevel == -1){
			DisplayMetrics dm = XKApplication.getAppContext().getResources().getDisplayMetrics(); 
			int width = dm.widthPixels;
			int height= dm.heightPixels;
			int[] w = new int[]{320,480,640,720};	//分辨率字典
			int[] h = new int[]{480,800,960,1280};
			if(width<w[0])
				width = w[0];
			if(height<h[0])
				height = h[0];
			int idx = -1;
			for (int i = 0; i < w.length; i++) {
				if(w[i]==width){
					idx = i;
					resolutionLevel = idx+1;
					break;
				}
			}
			if(idx==-1){	//宽度未匹配时按高度匹配
				for (int i = 0; i < h.length; i++) {
					if(h[i]==height){
						resolutionLevel = i+1;
						break;
					}
				}
			}
		}
		return resolutionLevel;
	}
}
