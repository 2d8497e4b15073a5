package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.dialogs.ProfileMenuDialog;

final class ReloadCallback implements ProfileMenuDialog.DeleteCallback
{
	final ProfileFragment fragement;

	ReloadCallback(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onDeleted()
	{
		fragement.reloadPhotos();
	}
}
