/*
 * Whenever the chat menu dialog closes, by a button or by cancelling, sets the menu fragment's
 * tutorialShown flag back to false.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final ChatMenuClickListener owner;

	DialogDismissListener(ChatMenuClickListener chatMenuClickListener) {
		owner = chatMenuClickListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.fragment.tutorialShown = false;
	}
}
