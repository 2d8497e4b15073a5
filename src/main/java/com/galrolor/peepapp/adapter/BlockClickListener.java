/*
 * Handles the block button in a chat row's swipe menu. It first closes the row's SwipeLayout,
 * which it takes to be the button's grandparent. It then opens a block confirmation tagged
 * DIALOG_CHAT_BLOCK, and ChatListFragment handles both of its buttons.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.galrolor.peepapp.Data.ChatListInfo;
import com.galrolor.peepapp.Fragment.ChatListFragment;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class BlockClickListener implements View.OnClickListener
{

	final ChatListAdapter adapter;
	final ChatListInfo info;
	
	BlockClickListener(ChatListAdapter adapter, ChatListInfo model)
	{
		this.adapter = adapter;
		this.info = model;
	}
	
	@Override
	public void onClick(View v)
	{
		((SwipeLayout)v.getParent().getParent()).close();
		
		ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this.adapter.context);
		builder.setTitle(R.string.chat_block);
		builder.setMessage(R.string.chat_popup_message_2);
		builder.setPositiveButton(R.string.chat_block, ChatListFragment.getInstance());
		builder.setNegativeButton(R.string.cancel, ChatListFragment.getInstance());
		// The dialog value is the row's user id, whereas the leave dialog carries the chat id.
		builder.setValue(info.userId);
		builder.show(AppUtils.getFragmentManager(), "DIALOG_CHAT_BLOCK");
	}
}
