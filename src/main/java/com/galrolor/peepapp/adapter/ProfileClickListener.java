/*
 * Forwards a tap on a visible chat row's photo to the adapter's AdapterCallback as codes 300 and
 * 104, with the row's userId as a string.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.ChatListInfo;

final class ProfileClickListener implements View.OnClickListener
{

	final ChatListAdapter adapter;
	final ChatListInfo info;
	
	ProfileClickListener(ChatListAdapter adapter, ChatListInfo model)
	{
		this.adapter = adapter;
		this.info = model;
	}
	
	@Override
	public void onClick(View view)
	{
		adapter.listener.notifyItemAction(300, 104, String.valueOf(info.userId));
	}
}
