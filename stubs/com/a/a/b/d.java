// Stand-in for the fragment transition library's builder: the fragment, the view to move and the duration.
package com.a.a.b;

import android.animation.TimeInterpolator;
import android.app.Fragment;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class d {
    public static final TimeInterpolator a = new DecelerateInterpolator();
    public Fragment b;
    /** A support-library fragment used in place of b when set. */
    public android.support.v4.app.Fragment c;
    public int d;
    public View e;

    public static d a(Fragment fragment) {
        d builder = new d();
        builder.b = fragment;
        return builder;
    }
}
