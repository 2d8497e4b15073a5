package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.dialogs.PhotoMenuDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PhotoInfoClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	PhotoInfoClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		if (MainActivity.getInstance().detachedDrawer)
		{
			MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
		}
		else if (fragement.photoAdapter != null && fragement.photoPager != null && fragement.photoAdapter.getCount() > 0)
		{
			PhotoInfo photoInfo = fragement.photoAdapter.getPhotoInfo(fragement.photoPager.getCurrentItem());
			if (fragement.profileUserId > 0 && photoInfo != null && photoInfo.photoId > 0)
			{
				PhotoMenuDialog.newInstance(fragement.profileUserId, photoInfo.photoId).show(AppUtils.getFragmentManager(), "dialog");
			}
		}
	}
}
