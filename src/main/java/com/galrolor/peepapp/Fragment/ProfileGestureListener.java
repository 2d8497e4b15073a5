/*
 * Feeds scroll gestures on the profile into the fragment. Each scroll restarts a 400 ms delay for
 * idleRunnable and records the latest vertical distance.
 */
package com.galrolor.peepapp.Fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ProfileGestureListener implements GestureDetector.OnGestureListener
{
	final ProfileFragment fragment;

	ProfileGestureListener(ProfileFragment profileFragment)
	{
		fragment = profileFragment;
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e)
	{
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Removing and then reposting means idleRunnable runs only after scrolling pauses for 400
		// ms.
		fragment.handler.removeCallbacks(fragment.idleRunnable);
		fragment.handler.postDelayed(fragment.idleRunnable, 400);
		fragment.scrollRatio = distanceY;
		// Every callback here returns false, so the detector never consumes the touch events.
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e)
	{
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}
}
