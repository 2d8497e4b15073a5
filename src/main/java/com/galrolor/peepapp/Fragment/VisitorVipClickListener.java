/*
 * Handles a click on the VIP box over the masked visitor list; MaskLoadTask binds it in
 * onPostExecute. It reaches the fragment through the task's owner field and sends item action 211,
 * 212 with "0" to the host's AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class VisitorVipClickListener implements View.OnClickListener {

    final VisitorFragment.MaskLoadTask task;

    VisitorVipClickListener(final VisitorFragment.MaskLoadTask visitorFragmentMaskLoadTask) {
        this.task = visitorFragmentMaskLoadTask;
    }

    @Override
    public final void onClick(final View v) {
        this.task.owner.adapterCallback.notifyItemAction(211, 212, "0");
    }

}
