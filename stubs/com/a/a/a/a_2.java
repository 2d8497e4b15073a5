// Stand-in for the fragment transition library's move data: the moving view and how far it moves.
package com.a.a.a;

import android.view.View;

public class a_2 {
    public int e;
    public View f;
    float leftDelta;
    float topDelta;
    float widthScale = 1f;
    float heightScale = 1f;

    /** Animates the view back to where it started, then runs endAction. */
    public void moveBack(Runnable endAction) {
        f.animate().setDuration(e).scaleX(widthScale).scaleY(heightScale)
                .translationX(leftDelta).translationY(topDelta).withEndAction(endAction);
    }
}
