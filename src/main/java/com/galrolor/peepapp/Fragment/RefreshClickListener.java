/*
 * Passes each tap on to ProfileFragment.scrollToPraiseTitle for the owning fragment and does
 * nothing else.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	RefreshClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		ProfileFragment.scrollToPraiseTitle(fragment);
	}
}
