/*
 * Enforces a 150-character, 10-line cap on the owner's bio field and keeps its counter and alert
 * views in step. beforeTextChanged saves the text as it stood before each edit. afterTextChanged
 * puts that saved text back when the edit breaks the cap, then redraws the counter, underline and
 * alert through owner.query. Every non-null edit also sets owner.isExiting.
 */
package com.galrolor.peepapp.Fragment;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class BioTextWatcher implements TextWatcher {
    final  EditProfileFragment owner;

    /**
     * Text as it stood before the latest edit. It starts empty, and an over-limit edit is rolled
     * back to it.
     */
    String lastText;

    BioTextWatcher(EditProfileFragment ctx) {
        this.owner = ctx;
        this.lastText = "";
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastText = s.toString();
    }

    @Override
    public final void afterTextChanged(Editable s) {

        if (s != null) {
            owner.isExiting = true;

            StringBuilder info = new StringBuilder();
            info.append("s size = ").append(s.length());

            // More than 150 characters or more than 10 laid-out lines rolls the edit back. For
            // example, pasting into a 148-character bio to reach 155 restores the 148, while
            // exactly 150 is kept. The cursor is moved to the end because setText resets it.
            if (s.length() > 150 || owner.bioEdit.getLineCount() > 10) {
                owner.bioEdit.setText(lastText);
                owner.bioEdit.setSelection(owner.bioEdit.length());
            }

            owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_COUNT_FLOATVIEW).visibility(View.VISIBLE);
            // At 150 or more the alert, the red underline and "150/150" show, so a bio of exactly
            // 150 is kept but flagged. Below that the counter reads the real length, e.g.
            // "42/150".
            if (s.length() >= 150) {
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_ALERT).visibility(View.VISIBLE);
                SpannableString userInfoMessage = AppUtils.formatString(owner.context, R.string.edit_profile_ensure_this_value, "150");
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_ALERT).text(userInfoMessage.toString());
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_LINE).backgroundColor(owner.getResources().getColor(R.color.incorrect_red));
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_COUNT_FLOATVIEW).textColor(owner.getResources().getColor(R.color.incorrect_red));
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_COUNT_FLOATVIEW).text("150/150");
            } else {
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_ALERT).visibility(View.GONE);
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_LINE).backgroundColor(owner.getResources().getColor(R.color.color_black_12));
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_COUNT_FLOATVIEW).textColor(owner.getResources().getColor(R.color.color_black_87));
                owner.query.id(R.id.TV_PROFILE_BIO_LIMIT_COUNT_FLOATVIEW).text(String.valueOf(s.length() + "/" + "150"));
            }
        }
    }
}
