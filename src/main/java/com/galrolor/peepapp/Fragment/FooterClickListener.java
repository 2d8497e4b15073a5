/*
 * Click handler for the timeline list footer box. Each click passes a fixed pair of action codes
 * and "0" to the host activity's adapter callback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class FooterClickListener
        implements View.OnClickListener {
    final TimelineFragment timeline;

    FooterClickListener(TimelineFragment timelinefragment) {
        super();
        timeline = timelinefragment;
    }

    public final void onClick(View view) {
        timeline.adapterCallback.notifyItemAction(102, 213, "0");
    }
}
