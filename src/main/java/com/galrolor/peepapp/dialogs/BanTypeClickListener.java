/*
 * Handles a pick in the ban-type list by fetching the photo's info and handing it to
 * PhotoActionListener with action 10 and the chosen type.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

import com.galrolor.peepapp.api.ApiClient;

final class BanTypeClickListener implements DialogInterface.OnClickListener {
    final PhotoMenuClickListener parent;

    BanTypeClickListener(PhotoMenuClickListener parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // i is the zero-based list position, so i + 1 makes the first entry type 1.
        ApiClient.getInstance().getPhotoInfo(this.parent.fragment.photoId, this.parent.fragment.userId, new PhotoActionListener(this.parent.fragment, 10, i + 1));
    }
}
