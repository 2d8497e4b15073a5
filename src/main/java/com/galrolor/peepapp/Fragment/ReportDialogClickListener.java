package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.dialogs.ProfileMenuDialog;
import com.galrolor.peepapp.util.AppUtils;

final class ReportDialogClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	ReportDialogClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		ProfileMenuDialog.newInstance(fragement.profileUserId, fragement.photoUploadListener).show(AppUtils.getFragmentManager(), "dialog");
	}
}
