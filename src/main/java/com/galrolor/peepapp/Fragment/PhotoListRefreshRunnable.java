/*
 * Tells the profile photo adapter that its data changed. A null adapter makes the run do nothing.
 */
package com.galrolor.peepapp.Fragment;

final class PhotoListRefreshRunnable implements Runnable
{
	final ProfileFragment fragment;

	PhotoListRefreshRunnable(ProfileFragment profileFragment)
	{
		fragment = profileFragment;
	}

	@Override
	public final void run()
	{
		if (fragment.photoAdapter != null)
		{
			fragment.photoAdapter.notifyDataSetChanged();
		}
	}
}
