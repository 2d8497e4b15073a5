package com.galrolor.peepapp.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawer toggle icon: three bars at offset 0 that turn into a back arrow at offset 1, spinning
 * one way while the drawer opens and the other way while it closes.
 */
public final class SlideDrawable extends Drawable {

	/** Drawer slide offset, 0 (closed) to 1 (open). */
	public float offset;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;
	private final float barLength;
	private final float barGap;
	private final float head;
	private boolean drawerOpen;

	public SlideDrawable(Resources resources) {
		float density = resources.getDisplayMetrics().density;
		// Sizes are in dp: at density 2 the icon is 48 px, with 36 px bars 10 px apart.
		size = Math.round(24 * density);
		barLength = 18 * density;
		barGap = 5 * density;
		head = 6 * density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setStrokeCap(Paint.Cap.SQUARE);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	public void setDrawerOpen(boolean open) {
		drawerOpen = open;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float p = offset;
		float half = barLength / 2;
		// The arrow is built pointing right and turned half a circle, so at p = 1 it points left.
		float startX = lerp(-half, half - head, p);
		// At p = 0 the lines lie at y = -barGap, 0 and +barGap, the three bars; at p = 1 the outer
		// two run from (half - head, -head) and (half - head, head) to (half, 0), the arrowhead.
		float startY = lerp(-barGap, -head, p);
		float endY = lerp(-barGap, 0, p);
		canvas.save();
		canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
		// The spin direction follows drawerOpen, which only setDrawerOpen changes; writing offset
		// itself does not invalidate, so a redraw has to be asked for separately.
		canvas.rotate((drawerOpen ? -180 : 180) * p);
		canvas.drawLine(-half, 0, half, 0, paint);
		canvas.drawLine(startX, startY, half, endY, paint);
		canvas.drawLine(startX, -startY, half, -endY, paint);
		canvas.restore();
	}

	private static float lerp(float from, float to, float p) {
		return from + (to - from) * p;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
