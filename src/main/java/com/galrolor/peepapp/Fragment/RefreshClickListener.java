package com.galrolor.peepapp.Fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	RefreshClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		ProfileFragment.scrollToPraiseTitle(fragement);
	}
}
