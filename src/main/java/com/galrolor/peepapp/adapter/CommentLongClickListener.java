/*
 * Opens the comment long-press menu and chooses the option list and listener from the comment's
 * author and the current user's level.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.CommentInfo;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BanTypeDialog;
import com.withplay.comet.R;

final class CommentLongClickListener implements View.OnLongClickListener
{

	final CommentAdapter adapter;
	final CommentInfo info;
	
	CommentLongClickListener(CommentAdapter adapter, CommentInfo model)
	{
		this.adapter = adapter;
		this.info = model;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		int level = AppUtils.getUserInfo().level;
		
		// Another user's comment seen by a user outside levels 1 to 4 gets the normal menu. Own
		// comments, and any comment seen by levels 1 to 4, get the other menu and option listener.
		if(info.userId != AppUtils.getUserInfo().userId && level != 1 && level != 2 && level != 3 && level != 4)
		{
			BanTypeDialog.newInstance(R.array.comment_menu_normal, new SecondOptionClickListener(this))
			.show(AppUtils.getFragmentManager(), "Dialog");
		}
		else
		{
			BanTypeDialog.newInstance(R.array.comment_menu_normal_my, new FirstOptionClickListener(this))
			.show(AppUtils.getFragmentManager(), "Dialog");
		}
		// Returning true consumes the long press.
		return true;
	}
}
