/*
 * Detaches the given child from the given layout when the handler runs it. LoadingTapListener
 * posts it 100 ms after a circle finishes.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.RelativeLayout;

final class LoadingViewRemover implements Runnable {
    final LoadingTapListener owner;
    final RelativeLayout layout;
    final View child;

    LoadingViewRemover( LoadingTapListener owner, RelativeLayout layout, View child) {
        this.owner = owner;
        this.layout = layout;
        this.child = child;
    }

    public final void run() {
        this.layout.removeView(this.child);
    }
}
