package com.galrolor.peepapp.Fragment;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	EmptyClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
	}
}
