/*
 * Callback for a Facebook dialog's pending call. Completion does nothing, and an error only builds
 * a formatted message string that is not kept, so neither path changes app state.
 */
package com.galrolor.peepapp;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

final class FacebookDialogCallback implements FacebookDialog.Callback
{
	final MainActivity activity;

	FacebookDialogCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
	{

	}

	@Override
	public final void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data)
	{
		String.format("Error: %s", error.toString());
	}
}
