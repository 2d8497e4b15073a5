/*
 * On each tap, opens a ProfileMenuDialog for the shown profile's user id and passes it the
 * fragment's photoUploadListener. No sign-in check runs first.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.dialogs.ProfileMenuDialog;
import com.galrolor.peepapp.util.AppUtils;

final class ReportDialogClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	ReportDialogClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		ProfileMenuDialog.newInstance(fragment.profileUserId, fragment.photoUploadListener).show(AppUtils.getFragmentManager(), "dialog");
	}
}
