// Stand-in for the fragment transition library's in-memory hand-over of the moving image.
package com.a.a.a;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class b {
    /** The bitmap last saved by d.a, while it is still in memory. */
    public static WeakReference<Bitmap> a;
}
