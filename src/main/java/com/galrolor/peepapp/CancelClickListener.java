/*
 * Negative-button handler for the non-VIP chat dialog built by ChatResultHandler; a tap only
 * dismisses that dialog.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final ChatResultHandler handler;

	CancelClickListener(ChatResultHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
