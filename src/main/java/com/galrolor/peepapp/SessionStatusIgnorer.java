/*
 * Facebook session status callback that ignores every session, state and exception it receives.
 */
package com.galrolor.peepapp;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusIgnorer implements Session.StatusCallback
{
	final MainActivity activity;

	SessionStatusIgnorer(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void call(Session session, SessionState state, Exception exception)
	{

	}
}
