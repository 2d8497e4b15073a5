// Stand-in for the fragment transition library's start data: where the moving view starts, kept in fragment arguments.
package com.a.a.a;

import android.content.Context;
import android.os.Bundle;

public class e {
    /** Top, left, width and height of the start view on screen. */
    public int a;
    public int b;
    public int c;
    public int d;
    /** Path of the saved image, or null. */
    public String e;
    /** Prefix of the argument keys. */
    public String f;

    public e(Context context, int left, int top, int width, int height, String imageFilePath) {
        f = context.getPackageName();
        b = left;
        a = top;
        c = width;
        d = height;
        e = imageFilePath;
    }

    public e(Context context, Bundle arguments) {
        f = context.getPackageName();
        b = arguments.getInt(f + ".left");
        a = arguments.getInt(f + ".top");
        c = arguments.getInt(f + ".width");
        d = arguments.getInt(f + ".height");
        e = arguments.getString(f + ".imageFilePath");
    }
}
