/*
 * Starts a card swipe from the pass button. When AppUtils.isFastClick(600) returns false, it sets
 * swipePending and asks the top card's FlingCardListener to select right.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.lorentzos.flingswipe.FlingCardListener;
import com.galrolor.peepapp.util.AppUtils;

/**
 * PeepApp's PassClickListener.
 * <p/>
 */
final class PassClickListener implements View.OnClickListener {
    /**
     * Owning fragment.
     */
    final MatchFragment this_;

    /**
     * Constructor of PassClickListener.
     *
     * @param matchFragment matchFragment
     */
    PassClickListener(final MatchFragment matchFragment) {
        this_ = matchFragment;
    }

    @Override
    public final void onClick(final View v) {
        if (!AppUtils.isFastClick(600)) {
            // swipePending is already true when selectRight starts the swipe.
            this_.swipePending = true;
            FlingCardListener swipeCardListener = this_.swipeView.getTopCardListener();
            // Pass maps to a right selection, the opposite of LikeClickListener's selectLeft.
            swipeCardListener.selectRight();
        }
    }
}
