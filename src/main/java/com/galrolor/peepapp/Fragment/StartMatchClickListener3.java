/*
 * Handles a click on the start button shown when the visitor list is empty. It reaches the
 * fragment through its VisitorDataCallback and sends item action 211, 213 with an empty string to
 * the host's AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class StartMatchClickListener3 implements View.OnClickListener {

    final VisitorDataCallback callback;

    StartMatchClickListener3(final VisitorDataCallback visitorDataCallback) {
        this.callback = visitorDataCallback;

    }

    @Override
    public final void onClick(final View view) {
        this.callback.fragment.adapterCallback.notifyItemAction(211, 213, "");
    }

}
