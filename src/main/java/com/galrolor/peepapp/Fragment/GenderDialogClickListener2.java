/*
 * Applies a gender choice to the photo review screen. The picked index becomes genderType, the
 * button label follows it, and the first page is reloaded with the new filter.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

import com.withplay.comet.R;

final class GenderDialogClickListener2 implements DialogInterface.OnClickListener {
    final GenderClickListener2 listener;

     GenderDialogClickListener2(GenderClickListener2 listener) {
        this.listener = listener;
    }

     @Override
     public final void onClick(DialogInterface dialog, int which) {
        // Indexes 0, 1 and 2 map to both, men and women; any other index leaves the label empty.
        listener.fragment.genderType = which;
        String result = "";
        if (listener.fragment.genderType == 0) {
            result = listener.fragment.getString(R.string.match_gender_both);
        } else if (listener.fragment.genderType == 1) {
            result = listener.fragment.getString(R.string.match_gender_men);
        } else if (listener.fragment.genderType == 2) {
            result = listener.fragment.getString(R.string.match_gender_women);
        }
        listener.fragment.query.id(R.id.TV_MATCH_GENDER_BUTTON).text(result);
        listener.fragment.loadPhotos(true);
    }
}
