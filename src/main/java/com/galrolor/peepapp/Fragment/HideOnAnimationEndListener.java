/*
 * An animator listener whose only action is at the end of the animation, when it calls
 * takeScreenShot(false) on the main activity. Start, repeat and cancel do nothing, and the stored
 * fragment reference is not read.
 */
package com.galrolor.peepapp.Fragment;

import android.animation.Animator;

import com.galrolor.peepapp.MainActivity;

final class HideOnAnimationEndListener
        implements android.animation.Animator.AnimatorListener
{

    HideOnAnimationEndListener(ActionBarFragment actionbarfragment)
    {
        baseFragment = actionbarfragment;
    }

    public final void onAnimationCancel(Animator animator)
    {
    }

    /**
     * A cancelled animation still reaches this callback, since Android calls onAnimationEnd after
     * onAnimationCancel.
     */
    public final void onAnimationEnd(Animator animator)
    {
        (MainActivity.getInstance()).takeScreenShot(false);
    }

    public final void onAnimationRepeat(Animator animator)
    {
    }

    public final void onAnimationStart(Animator animator)
    {
    }

    final ActionBarFragment baseFragment;
}
