/*
 * Forwards a tap on a comment's profile photo to the adapter's AdapterCallback as codes 103 and
 * 104, with the author's userId as a string.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.CommentInfo;

final class CommentProfileClickListener implements View.OnClickListener
{

	final CommentAdapter adapter;
	final CommentInfo info;
	
	CommentProfileClickListener(CommentAdapter adapter, CommentInfo model)
	{
		this.adapter = adapter;
		this.info = model;
	}
	
	@Override
	public void onClick(View view)
	{
		adapter.listener.notifyItemAction(103, 104, String.valueOf(info.userId));		
	}
}
