/*
 * Checks the confirm-password field against the activity's password after each edit. On a mismatch
 * it colors the text red. On a match it applies a fixed color and posts
 * ClearPasswordFocusRunnable.
 */
package com.galrolor.peepapp;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PasswordTextWatcher implements TextWatcher {
	  final RegistUserActivity activity;

	  PasswordTextWatcher(RegistUserActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	  @Override
	  public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	  @Override
	  public final void afterTextChanged(Editable s) {
	    if(s != null && s.length() > 0) {
	      String reTypePassword = s.toString();
	      // When either value is empty nothing changes and the field keeps its last color. With
	      // the password "abc", typing "ab" turns the text red and "abc" switches it to the match
	      // color.
	      if(!AppUtils.isEmpty(activity.password) && !AppUtils.isEmpty(reTypePassword)) {
	        if(!activity.password.equals(reTypePassword)) {
	          activity.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).textColor(Color.RED);
	        } else {
	          activity.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).textColor(-10955323);
	          activity.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).getView().postDelayed(new ClearPasswordFocusRunnable(this), 100L);
	        }
	      }
	    }
	  }
}
