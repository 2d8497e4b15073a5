// Stand-in for the fragment transition library's enter animation: moves the view in from the start view's place.
package com.a.a.a;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewTreeObserver;

public class c implements ViewTreeObserver.OnPreDrawListener {
    private final View view;
    private final a_2 moveData;
    private final e start;
    private final TimeInterpolator interpolator;

    public c(View view, a_2 moveData, e start, TimeInterpolator interpolator) {
        this.view = view;
        this.moveData = moveData;
        this.start = start;
        this.interpolator = interpolator;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        moveData.leftDelta = start.b - location[0];
        moveData.topDelta = start.a - location[1];
        moveData.widthScale = (float) start.c / view.getWidth();
        moveData.heightScale = (float) start.d / view.getHeight();
        view.setPivotX(0f);
        view.setPivotY(0f);
        view.setScaleX(moveData.widthScale);
        view.setScaleY(moveData.heightScale);
        view.setTranslationX(moveData.leftDelta);
        view.setTranslationY(moveData.topDelta);
        view.animate().setDuration(moveData.e).setInterpolator(interpolator)
                .scaleX(1f).scaleY(1f).translationX(0f).translationY(0f);
        return true;
    }
}
