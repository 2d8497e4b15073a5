/*
 * Relays the JSON reply of a follow action to a UserCallback together with the UserInfo given at
 * construction, letting the receiver match the reply to that user; the user is passed along even
 * when the reply is null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import org.json.JSONObject;

/**
 * 사용자 팔로우 결과 처리를 하는 콜백 
 *
 */
public final class FollowUserCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.UserCallback listener;
	final UserInfo user;
	
	public FollowUserCallback( ApiClient api, ApiClient.UserCallback listener, UserInfo user ){
		this.api = api;
		this.listener = listener;
		this.user = user;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){
			
			
			listener.onUserResult( json, user);
			
		}else{
			listener.onUserResult( null, user);
		}
		
	}

}
