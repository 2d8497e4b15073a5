/*
 * Opens a report confirmation dialog for the photo now shown in the profile pager. MainActivity
 * handles both the OK and Cancel buttons. While the drawer is detached it shows the sign-in notice
 * instead.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PhotoReportClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	PhotoReportClickListener(ProfileFragment fragment)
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
			// The dialog is built only for a positive profile user id and a positive photo id.
			if (fragment.profileUserId > 0 && photoInfo != null && photoInfo.photoId > 0)
			{
				ConfirmDialog.AlertDialogBuilder m = new ConfirmDialog.AlertDialogBuilder(fragment.context);
				m.setMessage(R.string.main_photo_report_msg);
				m.setTitle(R.string.main_report_warring);
				m.setValue(0);
				m.setValue(photoInfo.photoId);
				m.setPositiveButton(R.string.btn_ok, MainActivity.getInstance());
				m.setNegativeButton(R.string.btn_cancel, MainActivity.getInstance());
				// The dialog is shown under the tag DIALOG_REPORT on the app's fragment manager.
				m.show(AppUtils.getFragmentManager(), "DIALOG_REPORT");
			}
		}
	}
}
