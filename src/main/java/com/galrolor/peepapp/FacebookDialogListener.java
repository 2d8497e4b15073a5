/*
 * Completion listener for a Facebook web dialog that shows the share-success toast only on a clean
 * result; a cancelled or failed dialog stays silent.
 */
package com.galrolor.peepapp;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class FacebookDialogListener implements WebDialog.OnCompleteListener
{
	final MainActivity activity;

	FacebookDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onComplete(Bundle values, FacebookException error)
	{
		// Because of short-circuit evaluation, values is read only when no error was reported, and
		// a post_id must be present.
		if((error == null) && (values.getString("post_id") != null))
		{
			AppUtils.showToast(activity.appContext, activity.getString(R.string.main_facebook_share_ok), Toast.LENGTH_SHORT);
		}
	}
}
