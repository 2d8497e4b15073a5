/*
 * Click handler for the start-match link in the empty-list box. It reports action 211 with code
 * 213 and empty data to the host activity's AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class StartMatchClickListener
        implements View.OnClickListener {
    final LikedResponseCallback parent;

    StartMatchClickListener(LikedResponseCallback parent) {
        this.parent = parent;
    }

    public final void onClick(View view) {
        this.parent.owner.adapterCallback.notifyItemAction(211, 213, "");
    }
}
