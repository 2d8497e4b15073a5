/*
 * Decides what a tap on the gender control opens for the signed-in user. While the drawer is
 * detached it shows the sign-in notice. If the photo path is null or contains "male" it shows a
 * WriteGuideDialogFragment. Otherwise it sends action 104/109 through the adapter callback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.dialogs.WriteGuideDialogFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class GenderChangeClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	GenderChangeClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		UserInfo currentUser = AppUtils.getUserInfo();
		// With no current user the tap does nothing.
		if (currentUser != null)
		{
			if (MainActivity.getInstance().detachedDrawer)
			{
				MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
			}
			else if (currentUser.photoPath == null || currentUser.photoPath.contains("male"))
			{
				// contains("male") also matches a path that contains "female".
				WriteGuideDialogFragment.newInstance().show(AppUtils.getFragmentManager(), "dialog");
			}
			else
			{
				fragment.adapterCallback.notifyItemAction(104, 109, "0");
			}
		}
	}
}
