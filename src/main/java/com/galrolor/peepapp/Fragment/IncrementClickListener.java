/*
 * Each click pre-increments owner.languageRowCount and passes the new value, e.g. 3 after 2, to
 * EditProfileFragment.showLanguageRowsFor, then sets owner.isExiting.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener
{
final EditProfileFragment owner;

    IncrementClickListener( EditProfileFragment ctx )
    {
        owner = ctx;
    }

    @Override
    public void onClick( View view )
    {
        EditProfileFragment.showLanguageRowsFor( owner, ++owner.languageRowCount );
        owner.isExiting = true;
    }
}
