/*
 * Reports the retVal of a user-ban reply with code 51, or null when the reply object is absent;
 * the starting value of -1 never reaches the listener, since the call comes only after a
 * successful read.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

final class UserBanCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	UserBanCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){
			int ret = -1;
			try {
				ret = json.getInt( "retVal" );
				listener.onResult( 51, ret);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			listener.onResult( 51, null);
		}
	}
}
