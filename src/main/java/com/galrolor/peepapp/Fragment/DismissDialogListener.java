/*
 * A dialog button handler that dismisses the dialog whatever button index i is passed; the stored
 * fragment reference plays no part in onClick.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

public final class DismissDialogListener
        implements android.content.DialogInterface.OnClickListener
{

    public DismissDialogListener(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final EditProfileFragment editProfileFragment;
}
