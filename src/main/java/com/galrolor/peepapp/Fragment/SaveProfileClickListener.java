/*
 * Handles the save button. It validates the form with hasEmptyField, reads the name, bio and
 * spinner positions, and rebuilds the language string from the shared tables. It then writes
 * everything into the fragment's profile and sends it through ApiClient, and ProfileSaveCallback
 * handles the reply.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class SaveProfileClickListener
        implements android.view.View.OnClickListener
{

    SaveProfileClickListener(EditProfileFragment editprofilefragment)
    {
        editProfileFragment = editprofilefragment;
    }

    public final void onClick(View view)
    {
        // Taps that AppUtils.isFastClick rejects are dropped with no feedback.
        if(!AppUtils.isFastClick()){
            // A missing field only shows a toast; nothing is written to the profile.
            if(EditProfileFragment.hasEmptyField(editProfileFragment)){
                AppUtils.showToast(editProfileFragment.context, editProfileFragment.getString(R.string.toast_popup_txt_ask_input_value), Toast.LENGTH_SHORT);
            }else{
            	
            	// Name and bio are trimmed the same way hasEmptyField trims the name.
            	String name = editProfileFragment.query.id(R.id.ET_EDIT_PROFILE_NAME).getText().toString().trim();
                String bio = editProfileFragment.query.id(R.id.ET_EDIT_PROFILE_BIO).getText().toString().trim();
                int height_num = editProfileFragment.heightSpinner.getSelectedItemPosition();
                int bodytype_num = editProfileFragment.bodyTypeSpinner.getSelectedItemPosition();
                int purpose_num = editProfileFragment.purposeSpinner.getSelectedItemPosition();

                // Join the chosen language codes with ';'
                String language_str = "";
                // Walks the language spinners in the order they were set up, whether or not their
                // rows are shown.
                int num = editProfileFragment.languageSpinners.size();
                for(int i=0; i<num; i++)
                {
                    Spinner langSpinner = (Spinner)editProfileFragment.languageSpinners.get(i);
                    if(langSpinner != null)
                    {
                        int language_num = (editProfileFragment.languageSpinners.get(i)).getSelectedItemPosition();
                        // Row 0 is skipped as unset. Other rows map to codes through
                        // languageNames, whose index matches the spinner row.
                        if(language_num > 0 && editProfileFragment.languageNames != null)
                        {
                            String language_name = (String)editProfileFragment.languageNames.get(language_num);
                            // The ';' goes only between codes. Rows 3, 0 and 5 give "c3;c5", where
                            // c3 and c5 are the codes at those rows. The same row chosen twice
                            // adds its code twice.
                            if(language_str.length() > 0)
                                language_str = language_str.concat(";").concat(language_name);
                            else
                                language_str = language_str.concat(language_name);
                        }
                    }
                }

                // The shared profile object is changed before the request is sent, so it holds the
                // edits even if the save fails.
                editProfileFragment.profile.userName = name;
                editProfileFragment.profile.bio = bio;
                editProfileFragment.profile.heightType = height_num;
                editProfileFragment.profile.bodyType = bodytype_num;
                editProfileFragment.profile.purposeType = purpose_num;
                editProfileFragment.profile.language = language_str;
                (ApiClient.getInstance()).postExtraUserInfo(true, editProfileFragment.profile, 0, editProfileFragment.saveResultListener);
            }
        }
    }

    final EditProfileFragment editProfileFragment;
}
