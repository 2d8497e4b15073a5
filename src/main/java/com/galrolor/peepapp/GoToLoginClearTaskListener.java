/*
 * Opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing
 * LoginActivity in the task are closed, then dismisses the dialog and finishes the registration
 * screen.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;
import android.content.Intent;

final class GoToLoginClearTaskListener implements DialogInterface.OnClickListener {
	final RegistUserActivity activity;

	GoToLoginClearTaskListener(RegistUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		dialog.dismiss();
		activity.finish();
	}
}
