/*
 * Relays the JSON reply of a join request, as received, to the listener under code 16; a missing
 * reply is relayed as null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class PostJoinCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	PostJoinCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){
			listener.onResult( 16, json);
			
		}else{
			listener.onResult( 16, null);
		}
		
	}

}
