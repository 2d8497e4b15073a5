/*
 * API callback that reloads comments in the CommentFragment singleton, starting from 0, for result
 * code 38 only; the result object and every other code are ignored.
 */
package com.galrolor.peepapp;

import com.galrolor.peepapp.Fragment.CommentFragment;
import com.galrolor.peepapp.api.ApiClient;

final class FragmentRefreshHandler implements ApiClient.ResultCallback
{
	final MainActivity activity;

	FragmentRefreshHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode, Object result)
	{
		if(resultCode == 38)
		{
			final CommentFragment fragment = CommentFragment.getInstance();
			fragment.loadComments(0L);
		}
	}
}
