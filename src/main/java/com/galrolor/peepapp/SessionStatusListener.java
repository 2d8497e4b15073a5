/*
 * Facebook session status callback that runs the given Refreshable on each call made while the
 * session is open. Calls for a session that is not open, and any exception, are ignored.
 */
package com.galrolor.peepapp;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusListener implements Session.StatusCallback
{
	final MainActivity activity;
	final MainActivity.Refreshable sessionOpenAction;

	SessionStatusListener(MainActivity activity, MainActivity.Refreshable sessionOpenAction)
	{
		this.activity = activity;
		this.sessionOpenAction = sessionOpenAction;
	}

	@Override
	public final void call(Session session, SessionState state, Exception exception)
	{
		if(session.isOpened())
		{
			this.sessionOpenAction.refresh();
		}
	}
}
