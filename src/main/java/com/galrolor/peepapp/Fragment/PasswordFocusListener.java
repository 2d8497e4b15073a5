/*
 * Checks the change-password fields when focus moves on the watched view. A password shorter than
 * eight characters is refused on focus gain, and when both fields are filled the OK button is
 * selected only if they match.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final ChangePasswordFragment fragment;

    PasswordFocusListener(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        String obj = this.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD).getText().toString();
        // z is true on gaining focus. A length of 7 or less, such as "abc1234", shows the rule,
        // marks the line red and returns focus to the password field 100 ms later through
        // RequestFocusRunnable.
        if (z && obj.length() <= 7) {
            AppUtils.showToast(this.fragment.context, this.fragment.getString(R.string.common_pwd_char), Toast.LENGTH_SHORT);
            this.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD).getView().postDelayed(new RequestFocusRunnable(this), 100L);
            this.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_LINE).image(R.color.incorrect_red);
        }
        String obj2 = this.fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).getText().toString();
        // Runs on both focus gain and loss; with either field empty the OK button keeps its
        // current state.
        if (!AppUtils.isEmpty(obj) && !AppUtils.isEmpty(obj2)) {
            if (!obj.equals(obj2)) {
                AppUtils.showToast(this.fragment.context, this.fragment.getString(R.string.login_no_match_pwd), Toast.LENGTH_SHORT);
                this.fragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);
                return;
            }
            this.fragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(true);
        }
    }
}
