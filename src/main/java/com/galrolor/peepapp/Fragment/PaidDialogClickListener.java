/*
 * Handles the paid-content dialog in ChatFragment. A which value of 1 re-requests the chat's
 * messages from sequence 0 for this user and chat.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PaidDialogClickListener implements DialogInterface.OnClickListener {
	final ChatFragment owner;

	PaidDialogClickListener(ChatFragment chatFragment) {
		owner = chatFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			ApiClient.getInstance().getChatSubList(owner.userId, owner.chatId, 0L, owner.apiCallback);
			return;
		}
		// Any other which value shows a long toast about paying first and sends action 301 / 206
		// to the host.
		AppUtils.showToast(owner.context, owner.getString(R.string.try_after_paid), Toast.LENGTH_LONG);
		owner.adapterCallback.notifyItemAction(301, 206, "0");
	}
}
