/*
 * Passes the JSON reply of a posted comment straight to the listener with code 11, or null when
 * the reply is absent; reading its fields is left to the listener.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * PostComment 결과 처리를 하는 콜백 
 *
 */
public final class PostCommentCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public PostCommentCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){
			listener.onResult( 11, json);
			
		}else{
			listener.onResult( 11, null);
		}
		
	}

}
