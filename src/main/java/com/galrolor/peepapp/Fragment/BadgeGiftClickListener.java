/*
 * Forwards a tap on the gift text to the host activity's adapterCallback, with codes 204 and 207
 * and the shown user's id as a string. Other view ids are ignored.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.withplay.comet.R;

final class BadgeGiftClickListener implements View.OnClickListener {
    final BadgeFragment fragment;

     BadgeGiftClickListener(BadgeFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void onClick(View _v) {
        switch(_v.getId()) {
            case R.id.TV_BADGE_GIFT:
                fragment.adapterCallback.notifyItemAction(204, 207, String.valueOf(fragment.userId));
                break;
        }
    }
}
