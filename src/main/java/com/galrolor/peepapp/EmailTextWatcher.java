/*
 * Shows the email clear icon while the email field holds text and hides it with GONE when the
 * field is empty, so the icon also gives up its layout space.
 */
package com.galrolor.peepapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.withplay.comet.R;

final class EmailTextWatcher implements TextWatcher {
	  final RegistUserActivity activity;

	  EmailTextWatcher(RegistUserActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	  @Override
	  public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	  @Override
	  public final void afterTextChanged(Editable s) {
	    // A null Editable is treated the same as empty text.
	    if(s != null && s.length() > 0) {
	      activity.queryHelper.id(R.id.IV_REGISTE_USER_EMAIL_CLOSE).visibility(View.VISIBLE);
	    } else {
	      activity.queryHelper.id(R.id.IV_REGISTE_USER_EMAIL_CLOSE).visibility(View.GONE);
	    }
	  }
}
