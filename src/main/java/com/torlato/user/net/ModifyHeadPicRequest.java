/*
 * Uploads a new avatar image: getUploadFiles attaches the local file named in UserInfo, and
 * getQueryParams adds the session cookie and crumb from the token info. ApiRequest parses the
 * reply, which is then logged and wrapped in an AccessTockenInfo, or null when parsing fails.
 */
package com.torlato.user.net;

import android.util.Log;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ModifyHeadPicRequest extends ApiRequest{
	
	private UserInfo userInfo;
	
	private AccessTockenInfo tokenInfo;
	
	public ModifyHeadPicRequest(UserInfo info,AccessTockenInfo tokenInfo){
		
		super();
		this.userInfo=info;
		this.tokenInfo=tokenInfo;
		
	}
	
	@Override
	public Object parseResponse(String content) {
		
		return parseTokenInfo(content);
		
	}
	
	public AccessTockenInfo parseTokenInfo(String content){
		
		JSONObject jsonObject = (JSONObject) super.parseResponse(content);
		Log.e("HttpDebug", "ModifyHeadPicRequest jsonObject: " + jsonObject);
		return jsonObject==null?null:new AccessTockenInfo(jsonObject);
		
	}

	public Map<String, String> getQueryParams() {
		
		Map<String, String> params = super.getQueryParams();
		
		params.put("cookie", tokenInfo.setCookie);
		
		params.put("crumb", tokenInfo.crumb);
		
		return params;
	}
	
	public ArrayList<HttpUploadFile> getUploadFiles(){
		
		// The base list is a fresh empty list, so the result holds exactly one file, sent under
		// the form field name "file".
		ArrayList<HttpUploadFile> files = super.getUploadFiles();
		HttpUploadFile uploadFile=new HttpUploadFile(userInfo.localHeadPic);
		uploadFile.setParameterName("file");
		files.add(uploadFile);
		return files;
		
	}

	@Override
	public String getApiPath() {
		return "image/uploadavatar";
	}

}
