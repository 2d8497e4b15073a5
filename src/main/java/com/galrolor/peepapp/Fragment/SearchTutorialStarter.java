package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

final class SearchTutorialStarter implements Runnable {
    final MatchFragment host;

    SearchTutorialStarter(MatchFragment fragment) {
        this.host = fragment;
    }

    public final void run() {
        Preferences.putBoolean("PREFERENCE_MATCH_SEARCH", true, this.host.context);
        ((RelativeLayout)this.host.query.a(R.id.RL_MATCH_LOADING).a()).removeAllViews();
        this.host.query.a(R.id.RL_MATCH_LOADING).c();
        Animation pushAnim = AnimationUtils.loadAnimation(this.host.context, R.anim.bounce);
        ((AQuery)this.host.query.a(R.id.CS_MATCH_VIEW)).a().startAnimation(pushAnim);
        ((AQuery)this.host.query.a(R.id.CS_MATCH_VIEW)).g(View.VISIBLE);
        this.host.query.a(R.id.RL_MATCH_TOPBOX).a().startAnimation(pushAnim);
        this.host.query.a(R.id.RL_MATCH_TOPBOX).g(View.VISIBLE);
        if(this.host.photoList != null && this.host.photoList.size() > 0) {
            this.host.query.a(R.id.BUTTONBOX).a().startAnimation(pushAnim);
            this.host.query.a(R.id.BUTTONBOX).g(View.VISIBLE);
        }

    }
}
