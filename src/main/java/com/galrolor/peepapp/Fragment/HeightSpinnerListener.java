/*
 * Holds a reference to the edit profile fragment but leaves both selection callbacks empty, so
 * choosing a height or clearing it triggers nothing here.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.AdapterView;

final class HeightSpinnerListener
        implements android.widget.AdapterView.OnItemSelectedListener
{

    HeightSpinnerListener(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    final EditProfileFragment editProfileFragment;
}
