/*
 * Keeps adding expanding circle views to the loading overlay while it is visible, reposting itself
 * on the given handler every 1800 ms. Once the overlay is hidden, run returns without reposting
 * and the chain stops.
 */
package com.galrolor.peepapp.Fragment;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolor.peepapp.CustomView.CircleAnimationView;
import com.withplay.comet.R;

final class LoadingRepeater implements Runnable {
    final MatchFragment host;
    final CircleAnimationView.OnCircleFinishedListener callback;
    final Handler handler;

    LoadingRepeater(MatchFragment fragment, CircleAnimationView.OnCircleFinishedListener callback, Handler handler) {
        this.host = fragment;
        this.callback = callback;
        this.handler = handler;
    }

    public final void run() {
        if(this.host.query.id(R.id.RL_MATCH_LOADING).getView().getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout pbll = (RelativeLayout)this.host.query.id(R.id.RL_MATCH_LOADING).getView();
        CircleAnimationView cav = new CircleAnimationView(this.host.context, this.callback);
        pbll.addView(cav);
        // Each new circle is added on top, so the profile image is raised again to stay in front.
        this.host.query.id(R.id.IV_MATCH_MYPROFILE).getView().bringToFront();
        this.handler.postDelayed(this, 1800);
    }
}
