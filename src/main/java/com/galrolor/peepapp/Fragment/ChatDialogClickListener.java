/*
 * Acts on the item chosen in the chat menu dialog. Item 0 opens a block confirmation and item 1 a
 * leave confirmation, and the menu's fragment handles the buttons of both.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class ChatDialogClickListener implements DialogInterface.OnClickListener {
	final ChatMenuClickListener owner;

	ChatDialogClickListener(ChatMenuClickListener dialogClickListener) {
		owner = dialogClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any other index does nothing, so the menu must list block first and leave second.
		switch (which) {
			case 0:
				ConfirmDialog.AlertDialogBuilder ab = new ConfirmDialog.AlertDialogBuilder(owner.fragment.context);
				ab.setTitle(R.string.chat_block);
				ab.setMessage(R.string.chat_popup_message_2);
				ab.setPositiveButton(R.string.chat_block, owner.fragment);
				ab.setNegativeButton(R.string.cancel, owner.fragment);
				// The block dialog carries the partner's user id as its value.
				ab.setValue(owner.fragment.partnerInfo.userId);
				// The tag given to show is how the button listener tells block from leave, as
				// ChatListFragment.onPositive does with these same tags.
				ab.show(AppUtils.getFragmentManager(), "DIALOG_CHAT_BLOCK");
				break;
			case 1:
				ConfirmDialog.AlertDialogBuilder db = new ConfirmDialog.AlertDialogBuilder(owner.fragment.context);
				db.setTitle(R.string.chat_leave);
				db.setMessage(R.string.chat_popup_message_1);
				db.setPositiveButton(R.string.chat_leave, owner.fragment);
				db.setNegativeButton(R.string.cancel, owner.fragment);
				// The leave dialog carries the chat id instead of a user id.
				db.setValue(owner.fragment.chatId);
				db.show(AppUtils.getFragmentManager(), "DIALOG_CHAT_LEAVE");
				break;
		}
	}
}
