/*
 * Passes the follow request's JSON reply, unparsed, to the listener with code 12, or null if none
 * arrived; being package-private, it can only be built by code in the api package.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class FollowCallback extends AjaxCallback{

	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	FollowCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){
			listener.onResult( 12, json);
		}else{
			listener.onResult( 12, null);
		}
		
	}
}
