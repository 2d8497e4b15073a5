package com.galrolor.peepapp.Fragment;

import android.view.View;

final class NextPhotoClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	NextPhotoClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		if (fragement.photoAdapter.getCount() > fragement.photoPager.getCurrentItem())
		{
			fragement.photoPager.setCurrentItem(fragement.photoPager.getCurrentItem() + 1);
		}
	}
}
