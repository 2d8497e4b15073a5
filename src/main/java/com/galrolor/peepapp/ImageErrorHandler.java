/*
 * Handler placed on the image display by ImageLoadListener. When a() runs, it opens a screen
 * chosen by that listener's imageType: 1 or 11 open 100001, 5 opens 100022, 7 opens 100024, and
 * any other type opens nothing.
 */
package com.galrolor.peepapp;

final class ImageErrorHandler implements com.c.a.c.a_2
{
	final ImageLoadListener imageListener;

	ImageErrorHandler(ImageLoadListener imageListener)
	{
		this.imageListener = imageListener;
	}

	@Override
	public final void a()
	{
		if((imageListener.imageType == 1) || (imageListener.imageType == 11))
		{
			imageListener.activity.showFragment(100001, null);
		}
		else if(imageListener.imageType == 5)
		{
			imageListener.activity.showFragment(100022, null);
		}
		else if(imageListener.imageType == 7)
		{
			imageListener.activity.showFragment(100024, null);
		}
		else
		{
			int type = imageListener.imageType;
		}
	}
}
