/*
 * Click handler for the empty-timeline start-match button, set by TimelineLoadCallback. It reaches
 * the fragment through that callback and sends the same action codes as the footer.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class StartMatchClickListener2
        implements View.OnClickListener {
    final TimelineLoadCallback parent;

    StartMatchClickListener2(TimelineLoadCallback timelineloadcallback) {
        super();
        parent = timelineloadcallback;
    }

    @Override
    public final void onClick(View view) {
        parent.timeline.adapterCallback.notifyItemAction(102, 213, "0");
    }
}
