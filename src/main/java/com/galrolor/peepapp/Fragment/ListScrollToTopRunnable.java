/*
 * Scrolls the given ListView back to its first row, position 0, each time it runs.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.ListView;

final class ListScrollToTopRunnable implements Runnable
{
	final NewMessageReceiver receiver;
	final ListView listView;

	ListScrollToTopRunnable(NewMessageReceiver receiver, ListView lv)
	{
		this.receiver = receiver;
		listView = lv;
	}

	@Override
	public final void run()
	{
		listView.setSelection(0);
	}
}
