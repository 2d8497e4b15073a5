package com.galrolor.peepapp.Fragment;

final class PhotoListRefreshRunnable implements Runnable
{
	final ProfileFragment fragement;

	PhotoListRefreshRunnable(ProfileFragment profileFragment)
	{
		fragement = profileFragment;
	}

	@Override
	public final void run()
	{
		if (fragement.photoAdapter != null)
		{
			fragement.photoAdapter.notifyDataSetChanged();
		}
	}
}
