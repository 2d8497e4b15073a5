/*
 * Crops the largest centred square out of a source bitmap and paints it as an anti-aliased disc on
 * a square ARGB bitmap, reusing one from Glide's pool when it can. The requested outWidth and
 * outHeight are ignored, so the result's side is the source's shorter edge.
 */
package com.galrolor.peepapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops the centre square of an image to a circle.
 */
public final class CircleTransform extends BitmapTransformation {

	public CircleTransform(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		// A 300x200 source gives size 200, x = 50 and y = 0, so the 50-pixel strips at left and
		// right are cut off.
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		// When the pool has no bitmap to reuse, this returns null and a new bitmap is made.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null)
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		// Moves the shader so that source pixel (x, y) sits at the canvas origin. A square source
		// needs no shift.
		if (x != 0 || y != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		// For size 200, r is 100, so the circle touches all four edges.
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return result;
	}

	/**
	 * One id for every instance lets Glide share cached results, since the transformation takes no
	 * parameters.
	 */
	@Override
	public String getId() {
		return getClass().getName();
	}
}
