/*
 * Gives the listener the unparsed JSON reply of an ideal upload with code 40, or null when no
 * reply object arrived; interpreting its fields is left to the listener.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * UploadIdeal 결과 처리를 하는 콜백 
 *
 */
public final class UploadIdealCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public UploadIdealCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){
			
			listener.onResult( 40, json);
			
		}else{
			listener.onResult( 40, null);
		}
	}
}
