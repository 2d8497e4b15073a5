/*
 * Button handler that only dismisses the dialog; the held activity and the button id play no part
 * in the click.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final RegistUserActivity activity;

	CloseDialogListener(RegistUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
