/*
 * Draws one expanding, fading ring. The constructor wires a ValueAnimator whose 0-to-1 value is
 * stored in progress and triggers a redraw, and onDraw turns progress into radius and alpha. When
 * the animation ends, the view is handed to the listener. Attaching the view to a window starts
 * the animation, and detaching stops it; the listeners are removed first so that cancel, which
 * also fires onAnimationEnd, does not report the ring as finished.
 */
package com.galrolor.peepapp.CustomView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One ripple of the search animation: a circle that grows from the centre of the view and fades
 * out, then reports itself to the listener so the host can remove it. Each view gets its own tag.
 */
public class CircleAnimationView extends View {

	public interface OnCircleFinishedListener {
		void onCircleFinished(View view);
	}

	private static final long DURATION = 3000;
	/**
	 * Shared by all instances and only touched in the constructor, so tags keep counting up for
	 * the life of the process.
	 */
	private static int nextTag = 0;

	private final OnCircleFinishedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
	private float progress;

	public CircleAnimationView(Context context, OnCircleFinishedListener listener) {
		super(context);
		this.listener = listener;
		setTag(Integer.valueOf(nextTag++));
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		// 2 dp in pixels, so at density 3.0 the stroke is 6 px wide.
		paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				CircleAnimationView.this.listener.onCircleFinished(CircleAnimationView.this);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		animator.removeAllListeners();
		animator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Opacity falls in step with growth: at progress 0.25 it is (int)(255 * 0.75) = 191, and
		// at the end it is 0.
		paint.setAlpha((int) (255 * (1f - progress)));
		// At progress 1 the radius is half the longer side, so on a 400 x 600 view the ring ends
		// with radius 300.
		canvas.drawCircle(cx, cy, progress * Math.max(cx, cy), paint);
	}
}
