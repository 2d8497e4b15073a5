/*
 * Finishes a leave-chat request sent from the chat list's confirm dialog. It reloads the list
 * through the shared instance and shows the leave toast, ignoring requestId and the result.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class LeaveChatCallback2 implements ApiClient.ResultCallback {
	final ChatListFragment owner;

	LeaveChatCallback2(ChatListFragment chatListFragment) {
		owner = chatListFragment;
	}

	@Override
	public final void onResult(int requestId, Object obj) {
		ChatListFragment.getInstance().registerChatListener();
		AppUtils.showToast(owner.context, owner.context.getString(R.string.chat_leave), Toast.LENGTH_SHORT);
		// The back stack is popped only when a ChatFragment is in the container, so the left
		// chat's screen is closed.
		if (owner.getFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment)
			owner.getFragmentManager().popBackStackImmediate();
	}
}
