package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.util.AppUtils;

final class MenuNotImplementedClickListener implements View.OnClickListener
{
	final ProfileFragment fragement;

	MenuNotImplementedClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		AppUtils.showToast(fragement.context, "메뉴 출력 미구현", Toast.LENGTH_SHORT);
	}
}
