/*
 * Each time a language spinner changes, this rechecks the required profile fields and sets the
 * save button's selected state from the result.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.withplay.comet.R;

final class LanguageSpinnerListener
        implements android.widget.AdapterView.OnItemSelectedListener
{

    LanguageSpinnerListener(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The button is selected only when hasEmptyField finds nothing missing. Picking row 0 in
        // one spinner keeps it selected as long as another language spinner has a row.
        if(EditProfileFragment.hasEmptyField(editProfileFragment))
            editProfileFragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);
        else
            editProfileFragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(true);
       
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    final EditProfileFragment editProfileFragment;
}
