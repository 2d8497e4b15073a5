/*
 * When ProfileMenuDialog reports a deletion through onDeleted, the owning fragment reloads its
 * photos.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.dialogs.ProfileMenuDialog;

final class ReloadCallback implements ProfileMenuDialog.DeleteCallback
{
	final ProfileFragment fragment;

	ReloadCallback(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onDeleted()
	{
		fragment.reloadPhotos();
	}
}
