/*
 * Button handler that only dismisses its dialog; the stored activity and the button id are never
 * read.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final RegistUserActivity activity;

	DismissDialogListener(RegistUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
