/*
 * Broadcast receiver for the activity list: when the intent's newmsg extra equals 1, it queues
 * ListScrollToTopRunnable on the list view and reloads the activity list for the fragment's user.
 */
package com.galrolor.peepapp.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.withplay.comet.R;

final class NewMessageReceiver extends BroadcastReceiver {

	final ActivityFragment owner;

	NewMessageReceiver(ActivityFragment sf) {
		owner = sf;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing extra yields -1, so only an explicit 1 triggers the refresh.
		int newmsg = intent.getIntExtra("newmsg", -1);
		if (newmsg == 1) {
			ListView viewNew = owner.query.id(R.id.LV_ACTIVITY_LISTVIEW)
					.getListView();

			// post defers the runnable to the view's message queue, so it runs after the reload
			// call below has been made.
			viewNew.post(new ListScrollToTopRunnable(this, viewNew));
			owner.loadActivityList(owner.userId, 0,
					owner.loadCallback);
		}
	}
}
