package com.galrolor.peepapp.Fragment;

import android.view.View;

final class PreviousPhotoClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	PreviousPhotoClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		if (fragement.photoPager.getCurrentItem() > 0)
		{
			fragement.photoPager.setCurrentItem(fragement.photoPager.getCurrentItem() - 1);
		}
	}
}
