/*
 * Reports a tap on the other user's photo in a badge row by passing codes 301 and 104 and that
 * user's id as text to the adapter's callback.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

final class TargetBadgeClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    TargetBadgeClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.callback.notifyItemAction(301, 104, String.valueOf(adapter.targetPeep.userId));
    }
}
