/*
 * Loads user info through GetUserInfoRequest and reports it to the inherited listener, and exposes
 * that request's cached user data through static helpers.
 */
package com.torlato.httprequest;

import android.content.Context;

import com.torlato.model.TorlatoUserInfo;
import com.torlato.user.api.BaseUserAPI;
import com.torlato.user.model.UserInfo;

public class TorlatoBaseUserAPI extends BaseUserAPI {
   
    public TorlatoBaseUserAPI(Context context) {
        super(context);
    }

    @Override
    public void getUserInfo() {
        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
        getUserInfoRequest.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
            
            @Override
            public void OnRequestReturn(BaseHttpRequest sender, Object data) {
               // A null result keeps the previous userInfo, and the listener is still called, so
               // it may receive the old value or null.
               if(data != null){
                   userInfo = (UserInfo) data;
               }
               if(listener!=null){
                   listener.onGetUserInfo(userInfo);
               }
            }
        });
        getUserInfoRequest.execute();
    }
    
    public static TorlatoUserInfo getCachedData(){
        return GetUserInfoRequest.getCachedData();
    }
    
    public static void deleteCacheData(){
        GetUserInfoRequest.deleteCacheData();
    }
}
