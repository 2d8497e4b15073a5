/*
 * On each tap, moves the profile photo pager forward one page, but only while the adapter's count
 * is greater than the current index.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class NextPhotoClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	NextPhotoClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		if (fragment.photoAdapter.getCount() > fragment.photoPager.getCurrentItem())
		{
			fragment.photoPager.setCurrentItem(fragment.photoPager.getCurrentItem() + 1);
		}
	}
}
