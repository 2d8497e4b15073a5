/*
 * Hands the raw JSON reply of a like request to the listener with code 7, or null when no object
 * came back; nothing is parsed here.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class LikeCallback extends AjaxCallback{

	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	LikeCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){
			listener.onResult( 7, json);
		}else{
			listener.onResult( 7, null);
		}
		
	}

}
