/*
 * Reacts to a newly selected profile photo page. Scroll events are ignored.
 */
package com.galrolor.peepapp.Fragment;

import android.support.v4.view.ViewPager;

import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener
{
	final ProfileFragment fragment;

	PhotoPageChangeListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int index)
	{
		// While the drawer is detached, the sign-in notice is shown and the photo counter is left
		// as it was.
		if (MainActivity.getInstance().detachedDrawer)
		{
			MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
			return;
		}
		ProfileFragment.showPhotoCounter(fragment, index);
		// Removing before reposting restarts the 400 ms delay. After quick swipes, hintRunnable
		// therefore runs once, after the last page change.
		if (fragment.handler != null)
		{
			fragment.handler.removeCallbacks(fragment.hintRunnable);
			fragment.handler.postDelayed(fragment.hintRunnable, 400);
		}
	}
}
