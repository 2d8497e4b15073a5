/*
 * During the search animation, a tap on the user's own profile photo spawns an extra circle in the
 * loading overlay. It uses the host and circle callback of the LoadingSetup that created it, then
 * raises the photo above the new circle.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.galrolor.peepapp.CustomView.CircleAnimationView;
import com.withplay.comet.R;

final class ProfileOverlayClick implements View.OnClickListener {
    final LoadingSetup owner;

    ProfileOverlayClick(LoadingSetup owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        RelativeLayout pbll = (RelativeLayout)this.owner.host.query.id(R.id.RL_MATCH_LOADING).getView();
        CircleAnimationView cav = new CircleAnimationView(this.owner.host.context, this.owner.callback);
        pbll.addView(cav);
        this.owner.host.query.id(R.id.IV_MATCH_MYPROFILE).getView().bringToFront();
    }
}
