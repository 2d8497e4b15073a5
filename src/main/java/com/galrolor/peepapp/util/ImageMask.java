package com.galrolor.peepapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galrolor.peepapp.adapter.ChatListAdapter;

/**
 * A blurred picture of a view, drawn over it to hide its content. With renderNow the view is
 * captured at once (it must be laid out); otherwise on the first draw after it has a size, and
 * the callback is told when the bitmap is ready.
 */
public final class ImageMask extends Drawable {

	private static final int SCALE = 8;
	private static final int RADIUS = 2;

	public Bitmap bitmap;
	public ChatListAdapter.BitmapCallback callback;

	private final View source;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ImageMask(View source, boolean renderNow) {
		this.source = source;
		if (renderNow)
			render();
	}

	private void render() {
		// Captured at one eighth size: a 400x240 view gives a 50x30 bitmap, which draw stretches
		// back over the bounds.
		int width = source.getWidth() / SCALE;
		int height = source.getHeight() / SCALE;
		// A view with no size yet yields no bitmap, and draw tries again on its next call.
		if (width <= 0 || height <= 0)
			return;

		Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(small);
		canvas.scale(1f / SCALE, 1f / SCALE);
		source.draw(canvas);

		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] tmp = new int[pixels.length];
		// A horizontal pass along each row into tmp, then a vertical pass along each column back
		// into pixels, so no copy is needed.
		blur(pixels, tmp, width, height, 1, width);
		blur(tmp, pixels, height, width, width, 1);
		small.setPixels(pixels, 0, width, 0, 0, width, height);

		bitmap = small;
		// Only a render after the callback is set reaches it; with renderNow the render runs in
		// the constructor, before any callback can be set.
		if (callback != null)
			callback.onLoaded();
	}

	/**
	 * Box blur along one direction: each of the lines (spaced lineStep apart) is averaged over
	 * 2 * RADIUS + 1 neighbours spaced step apart, clamped at the ends.
	 */
	private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
		int window = RADIUS * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int k = -RADIUS; k <= RADIUS; k++) {
					// Positions past either end are clamped to the first or last pixel, so edge
					// pixels weigh their own colour more.
					int c = in[base + Math.max(0, Math.min(length - 1, i + k)) * step];
					// The unsigned shift keeps alpha positive; each sum is at most 5 * 255, and
					// the division truncates.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				out[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null)
			render();
		if (bitmap != null)
			canvas.drawBitmap(bitmap, null, getBounds(), paint);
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
