/*
 * Keeps the confirm-password colour and the OK button in step with typing, comparing the edited
 * text with the password field after each change.
 */
package com.galrolor.peepapp.Fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PasswordTextWatcher2 implements TextWatcher {
    final ChangePasswordFragment fragment;

    PasswordTextWatcher2(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only afterTextChanged does any work; a null editable changes nothing.
        if (editable != null) {
            String obj = this.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD).getText().toString();
            String obj2 = editable.toString();
            // An empty value on either side colours the confirm field red and unselects OK, so OK
            // is selected only when both hold equal, non-empty text.
            if (AppUtils.isEmpty(obj) || AppUtils.isEmpty(obj2)) {
                this.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).textColor(Color.RED);
                this.fragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);
                return;
            }
            // The comparison is case-sensitive, so "Secret1" and "secret1" count as different here.
            if (!obj.equals(obj2)) {
                this.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).textColor(Color.RED);
                this.fragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);
            } else {
                // On a match, such as "pass1234" in both fields, the confirm field takes a fixed
                // colour instead of red and OK is selected.
                this.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).textColor(-10955323);
                this.fragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(true);
            }
        }
    }
}
