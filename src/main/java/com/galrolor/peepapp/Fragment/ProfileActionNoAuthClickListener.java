/*
 * Sends the same 104/105 action with argument "0" as ProfileActionClickListener, but without the
 * detached-drawer sign-in check.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class ProfileActionNoAuthClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	ProfileActionNoAuthClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.adapterCallback.notifyItemAction(104, 105, "0");
	}
}
