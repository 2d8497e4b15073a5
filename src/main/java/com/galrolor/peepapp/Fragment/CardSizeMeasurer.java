/*
 * Records the swipe card view's measured height and width into the fragment after layout has run.
 * It then unregisters itself, so only the first global layout pass is measured.
 */
package com.galrolor.peepapp.Fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.withplay.comet.R;

final class CardSizeMeasurer implements ViewTreeObserver.OnGlobalLayoutListener {
    final MatchFragment host;

    CardSizeMeasurer(MatchFragment fragment) {
        this.host = fragment;
    }

    public final void onGlobalLayout() {
        this.host.cardHeight = this.host.query.id(R.id.CS_MATCH_VIEW).getView().getMeasuredHeight();
        this.host.cardWidth = this.host.query.id(R.id.CS_MATCH_VIEW).getView().getMeasuredWidth();
        // API 16 added removeOnGlobalLayoutListener; older versions only offer
        // removeGlobalOnLayoutListener.
        if(Build.VERSION.SDK_INT >= 16) {
            this.host.query.id(R.id.CS_MATCH_VIEW).getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.host.query.id(R.id.CS_MATCH_VIEW).getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }
}
