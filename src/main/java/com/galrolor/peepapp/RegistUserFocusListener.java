/*
 * Validates the registration form as its fields lose focus. On every focus change, it first
 * selects or deselects the post-OK button according to hasUnsavedInput. When the password,
 * confirm-password, email or name field then loses focus, that field is checked. Its underline
 * turns red with a toast on failure or neutral on success, and accepted values and flags are
 * written back into the activity.
 */
package com.galrolor.peepapp;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class RegistUserFocusListener implements View.OnFocusChangeListener {
    final RegistUserActivity activity;

    RegistUserFocusListener(RegistUserActivity registuseractivity) {
        this.activity = registuseractivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        // This runs on both gaining and losing focus, before any field check.
        if (activity.hasUnsavedInput()) {
            activity.queryHelper.id(R.id.IB_ACTIONBAR_POST_OK).getView().setSelected(true);
        } else {
            activity.queryHelper.id(R.id.IB_ACTIONBAR_POST_OK).getView().setSelected(false);
        }
        // flag is hasFocus, so each branch acts only when its field loses focus.
        if (view.getId() == R.id.ET_REGISTE_USER_PASSWD_CORRECT && !flag) {

            String s1 = activity.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD).getText().toString();
            String s2 = activity.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).getText().toString();
            // The unbraced if covers the whole comparison; if nameChecked is false or either field
            // is empty, nothing changes and passwordChecked keeps its earlier value.
            if (activity.nameChecked && !AppUtils.isEmpty(s1) && !AppUtils.isEmpty(s2))
                if (!s1.equals(s2)) {
                    activity.queryHelper.id(R.id.IV_REGISTE_USER_PASSWORD_CORRECT_LINE).image(R.color.incorrect_red);
                    AppUtils.showToast(activity.context, activity.getString(R.string.login_no_match_pwd), Toast.LENGTH_SHORT);
                    activity.passwordChecked = false;
                } else {
                    activity.queryHelper.id(R.id.IV_REGISTE_USER_PASSWORD_CORRECT_LINE).image(R.color.color_black_12);
                    activity.passwordChecked = true;
                    this.activity.password = s1;
                }
        } else if (view.getId() == R.id.ET_REGISTE_USER_PASSWD && !flag) {
            String s = activity.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD).getText().toString();
            // Passwords of 7 characters or fewer are rejected: "abcdefg" fails, "abcdefgh" passes.
            if (s.length() <= 7) {
                AppUtils.showToast(activity.context, activity.getString(R.string.common_pwd_char), Toast.LENGTH_SHORT);
                activity.queryHelper.id(R.id.IV_REGISTE_USER_PASSWORD_LINE).image(R.color.incorrect_red);
            } else {
                activity.queryHelper.id(R.id.IV_REGISTE_USER_PASSWORD_LINE).image(R.color.color_black_12);
                // The password branch is where nameChecked becomes true, which lets the
                // confirm-field comparison above run.
                activity.nameChecked = true;
                activity.password = s;
            }
        } else if (view.getId() == R.id.ET_REGISTE_USER_EMAIL && !flag) {

            String s = activity.queryHelper.id(R.id.ET_REGISTE_USER_EMAIL).getText().toString();
            // A rejected email leaves email and emailChecked as they were.
            if (!AppUtils.isValidEmail(s)) {
                activity.queryHelper.id(R.id.IV_REGISTE_USER_EMAIL_LINE).image(R.color.incorrect_red);
                AppUtils.showToast(activity.context, activity.getString(R.string.main_put_email_check), Toast.LENGTH_SHORT);
            } else {
                activity.queryHelper.id(R.id.IV_REGISTE_USER_EMAIL_LINE).image(R.color.color_black_12);
                activity.emailChecked = true;
                activity.email = s;
            }
        } else if (view.getId() == R.id.ET_REGISTE_USER_NAME && !flag) {

            String s = activity.queryHelper.id(R.id.ET_REGISTE_USER_NAME).getText().toString().trim();
            // The name is trimmed first and needs at least two characters: " a " is rejected, "ab"
            // is accepted.
            if (AppUtils.isEmpty(s) || s.length() <= 1) {
                activity.queryHelper.id(R.id.IV_REGISTE_USER_NAME_LINE).image(R.color.incorrect_red);
                AppUtils.showToast(activity.context, activity.getString(R.string.main_put_name), Toast.LENGTH_SHORT);
            } else {
                activity.queryHelper.id(R.id.IV_REGISTE_USER_NAME_LINE).image(R.color.color_black_12);
                activity.username = s;
            }
        }
    }
}
