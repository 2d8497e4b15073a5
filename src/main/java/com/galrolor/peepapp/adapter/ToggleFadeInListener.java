package com.galrolor.peepapp.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the fade-in of a timeline row's overlay: the overlay and comment bar stay shown and the
 * photo is marked open.
 */
final class ToggleFadeInListener implements Animation.AnimationListener {
    final PhotoToggleClickListener owner;

    ToggleFadeInListener(PhotoToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Both views are set VISIBLE once the fade ends so they stay shown afterwards, and
        // isFeatured = true marks the photo as open for the next toggle.
        this.owner.holder.toggleView.setVisibility(View.VISIBLE);
        this.owner.holder.secondaryView.setVisibility(View.VISIBLE);
        this.owner.photo.isFeatured = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
