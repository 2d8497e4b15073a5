/*
 * On each tap, moves the profile photo pager back one page. At the first page, index 0, the tap
 * does nothing.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class PreviousPhotoClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	PreviousPhotoClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		if (fragment.photoPager.getCurrentItem() > 0)
		{
			fragment.photoPager.setCurrentItem(fragment.photoPager.getCurrentItem() - 1);
		}
	}
}
