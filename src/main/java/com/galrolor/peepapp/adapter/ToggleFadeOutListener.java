package com.galrolor.peepapp.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the fade-out of a timeline row's overlay: it stays hidden (but laid out, for the next
 * fade-in) and the photo is marked closed.
 */
final class ToggleFadeOutListener implements Animation.AnimationListener {
    final PhotoToggleClickListener owner;

    ToggleFadeOutListener(PhotoToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the overlay laid out. Only the overlay is hidden: the
        // comment bar keeps the visibility the fade-in gave it.
        this.owner.holder.toggleView.setVisibility(View.INVISIBLE);
        this.owner.photo.isFeatured = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
