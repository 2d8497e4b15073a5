/*
 * Dialog button handler that passes its owner's adapter and info to
 * CommentAdapter.onMenuItemSelected with fixed index 0, whatever which holds.
 */
package com.galrolor.peepapp.adapter;

import android.content.DialogInterface;

final class FirstOptionClickListener implements DialogInterface.OnClickListener
{
	final CommentLongClickListener owner;
	
	FirstOptionClickListener(CommentLongClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		CommentAdapter.onMenuItemSelected(owner.adapter, owner.info, 0);
	}
}
