/*
 * Refreshable that, when refreshed, calls showFeedDialog on the activity with the two strings
 * captured at construction.
 */
package com.galrolor.peepapp;

final class SessionOpenAction implements MainActivity.Refreshable
{
	final MainActivity activity;
	final String sessionArg;
	final String sessionArg2;

	SessionOpenAction(MainActivity activity, String sessionArg, String sessionArg2)
	{
		this.activity = activity;
		this.sessionArg = sessionArg;
		this.sessionArg2 = sessionArg2;
	}

	@Override
	public final void refresh()
	{
		activity.showFeedDialog(this.sessionArg, this.sessionArg2);
	}
}
