package com.galrolor.peepapp.ImageCroper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrolor.peepapp.util.AppUtils;

/**
 * Crop screen for PhotoActivity. Reads the image at "image-path", turns it by "Degree" and cuts
 * the largest centred area of ratio "aspectX":"aspectY". OK writes the crop back to the same path
 * and returns it as "image-path"; Cancel or Back returns RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {

	// Longest side the image is decoded at, to keep camera photos within memory.
	private static final int MAX_DECODE_SIZE = 2048;

	private String imagePath;
	private Bitmap cropped;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image-path");
		// Without aspect extras the crop is square.
		int aspectX = intent.getIntExtra("aspectX", 1);
		int aspectY = intent.getIntExtra("aspectY", 1);
		int degree = intent.getIntExtra("Degree", 0);

		cropped = crop(imagePath, aspectX, aspectY, degree);
		// An unreadable file closes the screen at once, as if cancelled.
		if (cropped == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView preview = new ImageView(this);
		preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		preview.setImageBitmap(cropped);
		// Height 0 with weight 1 gives the preview all the height left above the buttons.
		root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttons = new LinearLayout(this);
		Button cancelButton = new Button(this);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		okButton = new Button(this);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// Overwrites the source file; the path returned is the one received.
			AppUtils.saveBitmap(cropped, imagePath);
			setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Decodes, rotates and cuts the centred aspectX:aspectY area; null when the file is not an
	 * image.
	 */
	private static Bitmap crop(String path, int aspectX, int aspectY, int degree) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Powers of two: a 4000 x 3000 photo gets sample 2 and decodes at 2000 x 1500.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap source = BitmapFactory.decodeFile(path, options);
		if (source == null)
			return null;

		int width = source.getWidth();
		int height = source.getHeight();
		// Sizes after the turn: 90 and 270 swap width and height.
		boolean swap = degree == 90 || degree == 270;
		int turnedWidth = swap ? height : width;
		int turnedHeight = swap ? width : height;
		int cropWidth = turnedWidth;
		// Width first, then shrink if too tall: turned 2000 x 1500 at 1:1 gives 2000 high, so the
		// crop becomes 1500 x 1500. Integer division rounds down.
		int cropHeight = turnedWidth * aspectY / aspectX;
		if (cropHeight > turnedHeight) {
			cropHeight = turnedHeight;
			cropWidth = turnedHeight * aspectX / aspectY;
		}
		// The cut is made on the unturned image, so the centred box is mapped back to it.
		int boxWidth = swap ? cropHeight : cropWidth;
		int boxHeight = swap ? cropWidth : cropHeight;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The centred box is cut and turned in one step; filtering smooths the rotated pixels.
		Bitmap result = Bitmap.createBitmap(source, (width - boxWidth) / 2, (height - boxHeight) / 2, boxWidth, boxHeight, matrix, true);
		// createBitmap can hand back the source itself; recycling it then would free the result.
		if (result != source)
			source.recycle();
		return result;
	}
}
