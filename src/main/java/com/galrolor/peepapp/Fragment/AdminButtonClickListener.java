/*
 * Relays a click to the adapterCallback reached through dataCallback's fragment. It passes codes
 * 211 and 213 with an empty string as the payload.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class AdminButtonClickListener implements View.OnClickListener {
    final LikedYouDataCallback dataCallback;

     AdminButtonClickListener(LikedYouDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

     @Override
     public final void onClick(View v) {
        dataCallback.fragment.adapterCallback.notifyItemAction(211, 213, "");
     }
}
