/*
 * Removes a finished circle from the loading overlay. When a circle reports completion, the
 * overlay's children are scanned for a CircleAnimationView with the same tag.
 */
package com.galrolor.peepapp.Fragment;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolor.peepapp.CustomView.CircleAnimationView;
import com.withplay.comet.R;

final class LoadingTapListener implements CircleAnimationView.OnCircleFinishedListener {
    final MatchFragment host;

    LoadingTapListener(MatchFragment fragment) {
        this.host = fragment;
    }

    @Override

    public final void onCircleFinished(View view) {
        int childCount = ((RelativeLayout) host.query.id(R.id.RL_MATCH_LOADING).getView()).getChildCount();
        Handler handler = new Handler();
        RelativeLayout layout = (RelativeLayout) host.query.id(R.id.RL_MATCH_LOADING).getView();
        for (int i = 0; i < childCount; i++) {
            // A null view matches no child, so nothing is removed.
            if (layout.getChildAt(i) instanceof CircleAnimationView && view != null) {
                if (layout.getChildAt(i).getTag().equals(view.getTag())) {
                    // The reported view is the one removed, 100 ms later. The break ensures only
                    // one removal is posted per callback.
                    handler.postDelayed(new LoadingViewRemover(this, layout, view), 100);
                    break;
                }
            }
        }
    }
}
