/*
 * Reads retVal from a comment-deletion reply, posts a short toast through AppUtils using the
 * ApiClient's context, and passes retVal to the listener with code 38; a null reply passes null.
 */
package com.galrolor.peepapp.api;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CommentDelete 결과 처리를 하는 콜백 
 *
 */
public final class CommentDeleteWithToastCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public CommentDeleteWithToastCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){

			int ret;
			try {
				ret = json.getInt( "retVal" );
				
				// Toast text depends on retVal: 1 gives the comment-check message, and 2 or 3 give
				// the common unknown message; other values skip the toast but still reach the
				// listener below.
				if( ret==1){	// Comment Check
					AppUtils.showToast (api.context, api.context.getString( R.string.main_comment_check ), Toast.LENGTH_SHORT );
					
				}else if( ret==2){ // Unknown
					AppUtils.showToast (api.context, api.context.getString( R.string.common_unknown ), Toast.LENGTH_SHORT);
					
				}else if( ret==3){
					AppUtils.showToast (api.context, api.context.getString( R.string.common_unknown ), Toast.LENGTH_SHORT);
				}
				
				listener.onResult( 38, ret);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			listener.onResult( 38, null);
		}
	}
}
