/*
 * Starts LoginActivity without intent flags, then dismisses the dialog and finishes the
 * registration screen, leaving the activities below it in the back stack.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;
import android.content.Intent;

final class GoToLoginListener implements DialogInterface.OnClickListener {
	final RegistUserActivity activity;

	GoToLoginListener(RegistUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
		activity.startActivity(intent);
		dialog.dismiss();
		activity.finish();
	}
}
