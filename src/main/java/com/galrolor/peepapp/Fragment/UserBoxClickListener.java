/*
 * Click handler that the row visibility listener puts on each timeline row's user box. Its onClick
 * takes no action.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class UserBoxClickListener
        implements View.OnClickListener {
    final ItemVisibilityListener parent;

    UserBoxClickListener(ItemVisibilityListener itemvisibilitylistener) {
        super();
        parent = itemvisibilitylistener;
    }

    public final void onClick(View view) {
    }
}
