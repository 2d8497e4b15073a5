package com.galrolor.peepapp.Fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ProfileGestureListener implements GestureDetector.OnGestureListener
{
	final ProfileFragment fragement;

	ProfileGestureListener(ProfileFragment profileFragment)
	{
		fragement = profileFragment;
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
		fragement.handler.removeCallbacks(fragement.idleRunnable);
		fragement.handler.postDelayed(fragement.idleRunnable, 400);
		fragement.scrollRatio = distanceY;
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
