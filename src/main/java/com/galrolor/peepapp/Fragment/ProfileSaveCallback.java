/*
 * Runs after a profile save request. On a non-null result it shows a success toast, notifies the
 * activity, hides the keyboard, stores the updated profile locally and tells the profile screen to
 * reload its photos.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class ProfileSaveCallback
        implements ApiClient.ResultCallback
{

    ProfileSaveCallback(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
    	// A null result does nothing, so the toast and the local save happen only for a non-null
    	// response. The result code is not checked.
    	if (obj != null){
            AppUtils.showToast(editProfileFragment.getActivity(), editProfileFragment.getString(R.string.edit_profile_profile_changed), Toast.LENGTH_SHORT);
            // Notifies the activity with action code 9000 through the callback captured in
            // onAttach.
            editProfileFragment.adapterCallback.notifyItemAction(9000, 0, "");
            AppUtils.hideKeyboard(editProfileFragment.context, editProfileFragment.rootView);
            // The flag is set before saveUserInfo, so the stored copy includes it.
            editProfileFragment.profile.profileUpdateFlag = 2;
            AppUtils.saveUserInfo(editProfileFragment.profile);
            ProfileFragment.getInstance().reloadPhotos();
        }
    }

    final EditProfileFragment editProfileFragment;
}
