/*
 * Opens a PhotoMenuDialog for the photo now shown in the profile pager. While the drawer is
 * detached it shows the sign-in notice instead.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.dialogs.PhotoMenuDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PhotoInfoClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	PhotoInfoClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		if (MainActivity.getInstance().detachedDrawer)
		{
			MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
		}
		else if (fragment.photoAdapter != null && fragment.photoPager != null && fragment.photoAdapter.getCount() > 0)
		{
			// This lookup is reached only when the adapter and pager exist and hold at least one
			// photo.
			PhotoInfo photoInfo = fragment.photoAdapter.getPhotoInfo(fragment.photoPager.getCurrentItem());
			// Both the profile user id and the photo id must be positive. A null PhotoInfo or a
			// zero id opens nothing.
			if (fragment.profileUserId > 0 && photoInfo != null && photoInfo.photoId > 0)
			{
				PhotoMenuDialog.newInstance(fragment.profileUserId, photoInfo.photoId).show(AppUtils.getFragmentManager(), "dialog");
			}
		}
	}
}
