/*
 * Waits for the comment bar's fade-out animation to end and only then sets the bar to GONE, so it
 * is drawn fading before it leaves the layout. It reaches the bar through the holder of the owning
 * toggle listener.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a timeline row's comment bar once its fade-out ends.
 */
final class SecondaryFadeOutListener implements Animation.AnimationListener {
    final PhotoToggleClickListener owner;

    SecondaryFadeOutListener(PhotoToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The holder is read when the animation ends, so this acts on whatever bar the holder
        // references at that moment.
        this.owner.holder.secondaryView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
