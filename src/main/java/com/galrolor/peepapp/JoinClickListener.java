/*
 * Positive-button handler for the non-VIP chat dialog; it opens screen 100023 on the activity held
 * by the ChatResultHandler.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;

final class JoinClickListener implements DialogInterface.OnClickListener
{
	final ChatResultHandler handler;

	JoinClickListener(ChatResultHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		handler.activity.showFragment(100023, null);
	}
}
