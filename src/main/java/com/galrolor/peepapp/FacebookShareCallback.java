/*
 * Handles the response to a Facebook share request and shows the share-success toast when the
 * response carries no error; otherwise nothing is shown to the user.
 */
package com.galrolor.peepapp;

import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class FacebookShareCallback implements Request.Callback
{
	final MainActivity activity;

	FacebookShareCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCompleted(Response response)
	{
		new StringBuilder("getRawResponse : ").append(response.getRawResponse());
		
		// Success is judged only by the absence of a FacebookRequestError; the response body
		// itself is not inspected.
		FacebookRequestError error = response.getError();
		if(error != null)
		{
			new StringBuilder("getErrorMessage : ").append(error.getErrorMessage());
		}
		else
		{
			AppUtils.showToast(activity.appContext, activity.getString(R.string.main_facebook_share_ok), Toast.LENGTH_SHORT);
		}
	}
}
