/*
 * Watches the new-password field and, after each change, compares it with the confirm field to
 * colour the confirm text and set the OK button's selected state.
 */
package com.galrolor.peepapp.Fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PasswordTextWatcher implements TextWatcher {
	
	final ChangePasswordFragment fragment;
	
	PasswordTextWatcher(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

  	@Override
  	public void afterTextChanged(Editable s) {
		if (s == null) {
			return;
    	}

    	String password = s.toString();

  	    // Eight or more characters reset the underline to color_black_12; shorter text leaves it
  	    // unchanged.
  	    if (password.length() > 7) {
  	    	fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_LINE).image(R.color.color_black_12);
  	    }
  	    
  	    String confirm = fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).getText().toString();
  	    
  	    // Empty or different text turns the confirm text red and deselects OK; equal text uses the
  	    // fixed match colour and selects it. With confirm pass1234, typing pass123 stays red, and
  	    // the final 4 selects the button.
  	    if (AppUtils.isEmpty(password) || AppUtils.isEmpty(confirm)) {
  	    	fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).textColor(Color.RED);
  	    	fragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);
  	    	return;
  	    }
  	    if (!password.equals(confirm)) {
  	    	fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).textColor(Color.RED);
  	    	fragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);
  	    } else {
  	    	fragment.query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).textColor(0xff58d5c5);
  	    	fragment.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(true);
  	    }

  	}
}
