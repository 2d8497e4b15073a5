/*
 * Adds the first circle animation to the loading overlay. If the user has a photo path, it shows
 * their profile photo above the circle. It then wires a tap on that photo to spawn more circles
 * through ProfileOverlayClick.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.RelativeLayout;

import com.galrolor.peepapp.CustomView.CircleAnimationView;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class LoadingSetup implements Runnable {
    final MatchFragment host;
    final CircleAnimationView.OnCircleFinishedListener callback;

    LoadingSetup( MatchFragment fragment, CircleAnimationView.OnCircleFinishedListener test) {
        this.host = fragment;
        this.callback = test;
    }

    public final void run() {
        RelativeLayout pbll = (RelativeLayout) this.host.query.id(R.id.RL_MATCH_LOADING).getView();
        CircleAnimationView cav = new CircleAnimationView(this.host.context, this.callback);
        pbll.addView(cav);
        // With no photo path the image is neither set nor raised, but the click handler below is
        // still attached.
        if(!AppUtils.isEmpty(AppUtils.getUserInfo().photoPath)) {
            this.host.query.id(R.id.IV_MATCH_MYPROFILE).text(AppUtils.IMAGE_SERVER
                    + AppUtils.getImagePath(AppUtils.getUserInfo().photoPath, 1));
            this.host.query.id(R.id.IV_MATCH_MYPROFILE).getView().bringToFront();
        }
        // Passes itself so the click handler can reuse this host and circle callback.
        this.host.query.id(R.id.IV_MATCH_MYPROFILE).clicked(new ProfileOverlayClick(this));
    }
}
