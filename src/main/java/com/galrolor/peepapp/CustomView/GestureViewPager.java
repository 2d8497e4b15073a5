package com.galrolor.peepapp.CustomView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the liked lists, declared in its layout by this name.
 */
public class GestureViewPager extends ViewPager {

	/**
	 * Inflation from a layout needs this two-argument constructor.
	 */
	public GestureViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
