/*
 * Click handler for the timeline post button. Each click sends a fixed action code pair with "0"
 * to the host activity's adapter callback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class PostClickListener implements View.OnClickListener {
    final TimelineFragment timeline;

    PostClickListener(TimelineFragment timelinefragment) {
        super();
        timeline = timelinefragment;
    }

    public final void onClick(View view) {
        timeline.adapterCallback.notifyItemAction(102, 106, "0");
    }
}
