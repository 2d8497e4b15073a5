/*
 * Ends the first-run search animation 6 seconds after the view is built. It marks the animation as
 * seen in preferences, so it does not replay and MatchListCallback may reveal the cards on later
 * replies. It then clears the circles, hides the overlay and bounces the cards and top bar into
 * view.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

final class SearchTutorialStarter implements Runnable {
    final MatchFragment host;

    SearchTutorialStarter(MatchFragment fragment) {
        this.host = fragment;
    }

    public final void run() {
        Preferences.putBoolean("PREFERENCE_MATCH_SEARCH", true, this.host.context);
        ((RelativeLayout)this.host.query.id(R.id.RL_MATCH_LOADING).getView()).removeAllViews();
        this.host.query.id(R.id.RL_MATCH_LOADING).gone();
        // One animation object is started on every revealed view, so they all bounce together.
        Animation pushAnim = AnimationUtils.loadAnimation(this.host.context, R.anim.bounce);
        this.host.query.id(R.id.CS_MATCH_VIEW).getView().startAnimation(pushAnim);
        this.host.query.id(R.id.CS_MATCH_VIEW).visibility(View.VISIBLE);
        this.host.query.id(R.id.RL_MATCH_TOPBOX).getView().startAnimation(pushAnim);
        this.host.query.id(R.id.RL_MATCH_TOPBOX).visibility(View.VISIBLE);
        // Buttons are revealed only if cards are already loaded; otherwise MatchListCallback shows
        // them when a non-empty list arrives.
        if(this.host.photoList != null && this.host.photoList.size() > 0) {
            this.host.query.id(R.id.BUTTONBOX).getView().startAnimation(pushAnim);
            this.host.query.id(R.id.BUTTONBOX).visibility(View.VISIBLE);
        }

    }
}
