package com.galrolor.peepapp.Fragment;

import android.widget.ListView;

final class ListScrollToTopRunnable implements Runnable
{
	final NewMessageReceiver fragement;
	final ListView listView;

	ListScrollToTopRunnable(NewMessageReceiver fragement0, ListView lv)
	{
		fragement = fragement0;
		listView = lv;
	}

	@Override
	public final void run()
	{
		listView.setSelection(0);
	}
}
