/*
 * Adds two optional hooks to a ScrollView: a GestureDetector that sees every touch before normal
 * scrolling handles it, and a callback that gets the new vertical offset on each scroll change.
 * Either hook may be left unset, and that part is then skipped.
 */
package com.galrolor.peepapp.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that feeds its touches to a gesture listener and reports each new scroll position.
 */
public class GestureScrollView extends ScrollView {

	public interface OnScrollViewListener {
		void onScrollY(int scrollY);
	}

	private GestureDetector gestureDetector;
	private OnScrollViewListener scrollViewListener;

	public GestureScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGestureListener(GestureDetector.OnGestureListener listener) {
		// Each call builds a new detector, replacing any earlier one.
		gestureDetector = new GestureDetector(getContext(), listener);
	}

	public void setOnScrollViewListener(OnScrollViewListener listener) {
		scrollViewListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's return value is ignored, so a recognised gesture never stops the view
		// from scrolling.
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null)
			scrollViewListener.onScrollY(t);
	}
}
