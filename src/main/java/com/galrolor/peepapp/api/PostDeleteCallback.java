/*
 * Reads retVal from a post-deletion reply and reports it with code 35, the same code
 * PhotoDeleteCallback uses; a null reply is reported as null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PostDelete 결과 처리를 하는 콜백 
 *
 */
final class PostDeleteCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	PostDeleteCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		// Requires the request's result type to be JSONObject.
		JSONObject json = (JSONObject) ob;
		if( json != null ){

			int ret;
			try {
				ret = json.getInt( "retVal" );
				listener.onResult( 35, ret);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			listener.onResult( 35, null);
		}
		
	}

}
