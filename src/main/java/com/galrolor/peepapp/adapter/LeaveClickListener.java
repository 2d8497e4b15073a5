/*
 * Handles the leave button in a chat row's swipe menu. It first closes the row's SwipeLayout,
 * which it takes to be the button's grandparent. It then opens a leave confirmation tagged
 * DIALOG_CHAT_LEAVE, and ChatListFragment handles both of its buttons.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.galrolor.peepapp.Data.ChatListInfo;
import com.galrolor.peepapp.Fragment.ChatListFragment;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class LeaveClickListener implements View.OnClickListener
{

	final ChatListAdapter adapter;
	final ChatListInfo info;
	
	LeaveClickListener(ChatListAdapter adapter, ChatListInfo model)
	{
		this.adapter = adapter;
		this.info = model;
	}
	
	@Override
	public void onClick(View v)
	{
		((SwipeLayout)v.getParent().getParent()).close();
		
		ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this.adapter.context);
		builder.setTitle(R.string.chat_leave);
		builder.setMessage(R.string.chat_popup_message_1);
		builder.setPositiveButton(R.string.chat_leave, ChatListFragment.getInstance());
		builder.setNegativeButton(R.string.cancel, ChatListFragment.getInstance());
		// The dialog value is the chat id, whereas the block dialog carries the user id.
		builder.setValue(info.chatId);
		builder.show(AppUtils.getFragmentManager(), "DIALOG_CHAT_LEAVE");
	}
}
