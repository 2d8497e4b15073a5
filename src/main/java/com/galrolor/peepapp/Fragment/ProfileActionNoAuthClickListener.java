package com.galrolor.peepapp.Fragment;

import android.view.View;

final class ProfileActionNoAuthClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	ProfileActionNoAuthClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		fragement.adapterCallback.notifyItemAction(104, 105, "0");
	}
}
