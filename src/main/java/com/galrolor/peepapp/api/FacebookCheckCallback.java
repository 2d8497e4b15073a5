/*
 * Forwards the whole JSON reply of a Facebook check to the listener under code 15 without reading
 * any field; a null reply is forwarded as null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * CheckFacebook 결과 처리를 하는 콜백 
 *
 */
public final class FacebookCheckCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public FacebookCheckCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){
			listener.onResult( 15, json);
		}else{
			listener.onResult( 15, null);
		}
		
	}

}
