/*
 * On tap, records the row position on the TimelineAdapter and opens a PhotoMenuDialog for the
 * photo's owner and photo id. The dialog is shown with the fragment manager from AppUtils under
 * the tag "dialog".
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.dialogs.PhotoMenuDialog;
import com.galrolor.peepapp.util.AppUtils;

final class PhotoReportClickListener implements View.OnClickListener {
    final TimelineAdapter fragment;

    final int position;

    final PhotoInfo photo;

    PhotoReportClickListener(TimelineAdapter fragment, int position, PhotoInfo photo) {
        this.fragment = fragment;
        this.position = position;
        this.photo = photo;
    }

    @Override
    public final void onClick(View view) {
        // Only the position is recorded here; selectedPhoto is left as it was.
        this.fragment.selectedPosition = this.position;

        PhotoMenuDialog.newInstance(this.photo.userId, this.photo.photoId).show(AppUtils.getFragmentManager(), "dialog");
    }
}
