/*
 * Keeps the owner's name field within 20 bytes in the KSC5601 encoding. An over-limit edit is
 * rolled back to the text saved in beforeTextChanged, and the alert and underline are toggled.
 * In-limit text also marks the profile as changed. The toolbar OK view is selected only when
 * EditProfileFragment.hasEmptyField reports no empty field.
 */
package com.galrolor.peepapp.Fragment;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class ProfileNameWatcher implements TextWatcher {
    final  EditProfileFragment owner;

    String lastText;

    ProfileNameWatcher(EditProfileFragment ctx) {
        this.owner = ctx;
        this.lastText = "";
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {

        if (s != null) {
            owner.isExiting = true;

            byte[] b;
            try {
                // Length is measured in encoded bytes, not characters: 21 ASCII letters give 21
                // bytes and fail the check. An unsupported charset throws, and the catch below
                // then skips every view update.
                b = s.toString().getBytes("KSC5601");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("s size = ").append(s.length()).append(" / length = ").append(b.length);


                if (b.length > 20) {
                    // Rollback happens only when owner.hasChanged is true. Otherwise the
                    // over-limit text stays, and only the alert and red underline show.
                    if (owner.hasChanged) {
                        owner.nameEdit.setText(lastText);
                        owner.nameEdit.setSelection(owner.nameEdit.length());
                    }

                    owner.query.id(R.id.TV_PROFILE_NAME_LIMIT_ALERT).visibility(View.VISIBLE);
                    SpannableString userInfoMessage = AppUtils.formatString(owner.context, R.string.edit_profile_ensure_this_value_byte, "20");
                    owner.query.id(R.id.TV_PROFILE_NAME_LIMIT_ALERT).text(userInfoMessage.toString());
                    owner.query.id(R.id.TV_PROFILE_NAME_LIMIT_LINE).backgroundColor(owner.getResources().getColor(R.color.incorrect_red));
                } else {
                    EditProfileFragment.markChanged(owner);
                    owner.query.id(R.id.TV_PROFILE_NAME_LIMIT_ALERT).visibility(View.GONE);
                    owner.query.id(R.id.TV_PROFILE_NAME_LIMIT_LINE).backgroundColor(owner.getResources().getColor(R.color.color_black_12));
                }

                // Runs after both branches, so the OK view's selected state follows every edit.
                if (EditProfileFragment.hasEmptyField(owner)) {
                    owner.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);
                } else {
                    owner.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
