/*
 * Ajax callback that receives a downloaded bitmap and shows it with a caption through the object
 * returned by com.c.a.f.a for the application context, then passes that object and the activity to
 * com.c.a.q.a. For VIP entries, the downloaded bitmap is replaced by a random drawable from the
 * nonevip_image array. An ImageErrorHandler wrapping this listener is set on the object, so
 * imageType later decides which screen opens.
 */
package com.galrolor.peepapp;

import android.graphics.Bitmap;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.Random;

final class ImageLoadListener extends AjaxCallback
{
	final MainActivity activity;
	final String imageUrl;
	final boolean isVip;
	final String caption;
	final int imageType;

	ImageLoadListener(MainActivity activity, String imageUrl, boolean isVip, String caption, int imageType)
	{
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.isVip = isVip;
		this.caption = caption;
		this.imageType = imageType;
	}

	@Override
	public final void callback(String url, Object object, AjaxStatus status)
	{
		Bitmap bitmap = (Bitmap)object;
		new StringBuilder("IMAGE URL : " + AppUtils.IMAGE_SERVER).append(AppUtils.getImagePath(imageUrl, 1));

		if(isVip)
		{
			// nextInt(85) yields 0 to 84, so the nonevip_image array needs at least 85 entries.
			final int random = new Random().nextInt(85);
			activity.iconArray = activity.appContext.getResources().obtainTypedArray(R.array.nonevip_image);
			bitmap = AppUtils.drawableToBitmap(activity.getResources().getDrawable(activity.iconArray.getResourceId(random, 0)));
			// The typed array is recycled right after the single lookup, so activity.iconArray
			// must not be read again until it is reassigned.
			activity.iconArray.recycle();
		}

	final	com.c.a.f builder = com.c.a.f.a(activity.getApplicationContext());
		builder.c_3 = bitmap;
		// The bitmap and caption are pushed to e_3 and d_3 only when those fields are set;
		// otherwise only the stored values change.
		if(builder.e_3 != null)
		{
			builder.e_3.setImageBitmap(builder.c_3);
		}

		builder.b_4 = caption;
		if(builder.d_3 != null)
		{
			builder.d_3.setText(builder.b_4);
		}

		builder.a = com.c.a.a.a_2.MULTI_LINE;
		builder.j = new ImageErrorHandler(this);
		com.c.a.q.a(builder, activity);
	}
}
