/*
 * On tap, passes the row user's id to the BlockUserAdapter callback. The adapter can pass a null
 * user, and in that case the tap does nothing.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.UserInfo;

final class UnblockClickListener implements View.OnClickListener {
    final BlockUserAdapter adapter;

    final UserInfo user;

    UnblockClickListener(BlockUserAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        if (this.user != null)
            this.adapter.listener.onUserId(this.user.userId);
        }
}
