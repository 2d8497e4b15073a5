/*
 * Shows the fragment's badge description on each tap, unless AppUtils.isFastClick(2000) reports
 * the tap as too quick.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.util.AppUtils;

final class ThrottledClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	ThrottledClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		if (!AppUtils.isFastClick(2000))
		{
			ProfileFragment.showBadgeDescription(fragment);
		}
	}
}
