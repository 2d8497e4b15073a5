/*
 * Handles a profile load result by passing the returned UserInfo to the fragment's photo loader. A
 * null result leaves the screen unchanged, and the result code i is ignored.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;

final class ProfileLoadCallback
        implements ApiClient.ResultCallback
{

    ProfileLoadCallback(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
        if (obj != null)
        {
        	UserInfo userinfo = (UserInfo)obj;
            EditProfileFragment.loadProfilePhotoFor(editProfileFragment, userinfo);
        }
    }

    final EditProfileFragment editProfileFragment;
}
