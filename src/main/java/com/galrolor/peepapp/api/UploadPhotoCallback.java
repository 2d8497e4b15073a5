/*
 * After a photo upload finishes, forwards the JSON reply to the listener with code 8, or null when
 * none arrived; the class is package-private, so it is built inside the api package.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/** 사진 업로드 완료 후 결과 처리 */
final class UploadPhotoCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	UploadPhotoCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {
		
		JSONObject json = (JSONObject) ob;
		if( json != null ){
			listener.onResult( 8, json);
			
		}else{
			
			listener.onResult( 8, null);
		}
	}
}
