/*
 * Consumes every touch on the view it is attached to, the progress overlay, so nothing beneath it
 * reacts while loading.
 */
package com.galrolor.peepapp.Fragment;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {
    final MatchFragment host;

    TouchBlocker(MatchFragment fragment) {
        this.host = fragment;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
