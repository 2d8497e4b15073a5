/*
 * API callback that, for result code 34, unboxes the result as an Integer and passes it as a
 * string to notifyItemAction with ids 100000 and 100005.
 */
package com.galrolor.peepapp;

import com.galrolor.peepapp.api.ApiClient;

final class MatchCountHandler implements ApiClient.ResultCallback
{
	final MainActivity activity;

	MatchCountHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode, Object result)
	{
		if(resultCode == 34)
		{
			// A null result would throw here on unboxing.
			final int matchCount = (Integer)result;
			activity.notifyItemAction(100000, 100005, String.valueOf(matchCount));
		}
	}
}
