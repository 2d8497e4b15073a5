/*
 * A click listener that ignores every tap, so a view that has it does nothing when tapped.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	EmptyClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
	}
}
