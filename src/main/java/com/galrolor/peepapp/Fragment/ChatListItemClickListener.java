/*
 * Handles taps on chat list rows. A row flagged like shows a notice, and any other row saves the
 * scroll position and asks the host activity to open that chat.
 */
package com.galrolor.peepapp.Fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.galrolor.peepapp.Data.ChatListInfo;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class ChatListItemClickListener implements AdapterView.OnItemClickListener {
	final ChatListFragment owner;

	ChatListItemClickListener(ChatListFragment chatListFragment) {
		owner = chatListFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatListInfo info = (ChatListInfo) parent.getItemAtPosition(position);
		// On a like row, a VIP user (vip == 1) sees the room-limit notice with 99 put in for #1.
		// Any other user is offered the chance to join VIP.
		if (info.like) {
			if (AppUtils.getUserInfo().vip == 1) {
				ConfirmDialog.AlertDialogBuilder ab = new ConfirmDialog.AlertDialogBuilder(owner.context);
				ab.setTitle(R.string.common_notice);
				String message = owner.getString(R.string.message_popup_message_2).replace("#1", String.valueOf(99));
				ab.setMessage(message);
				ab.setSingleButton();
				ab.create().show(AppUtils.getFragmentManager(), "MAX_CHAT_ROOM");
			} else
				new AlertDialog.Builder(owner.getActivity())
						.setMessage(R.string.toast_popup_tryout_chat_but_not_vip)
						.setPositiveButton(R.string.peepvip_joinnow, new JoinVipClickListener(owner))
						.setNegativeButton(R.string.cancel, new DismissClickListener(owner))
						.show();
		} else {
			// The first visible position is stored on the fragment before navigating away, so the
			// fragment keeps how far the list was scrolled.
			int first = owner.query.id(R.id.LV_CHATLIST_LISTVIEW).getListView().getFirstVisiblePosition();
			owner.lastPosition = first;
			// Action codes 300 and 301 are handled by the host, and the chat id is passed as a
			// string.
			owner.adapterCallback.notifyItemAction(300, 301, String.valueOf(info.chatId));
		}
	}
}
