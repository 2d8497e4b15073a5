// Stand-in for the fragment transition library's launcher: holds the start view and its image for the caller.
package com.a.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class e {
    public final Context a;
    public View b;
    public Bitmap c;

    public e(Context context) {
        a = context;
    }
}
