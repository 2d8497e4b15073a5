/*
 * A dialog button handler that leaves the edit profile screen. Whatever button is pressed, it
 * clears isExiting and then triggers a back press through the main activity.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

import com.galrolor.peepapp.MainActivity;

public final class ExitDialogListener
        implements android.content.DialogInterface.OnClickListener
{

    public ExitDialogListener(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        editProfileFragment.isExiting = false;
        MainActivity.getInstance().onBackPressed();
    }

    final EditProfileFragment editProfileFragment;
}
