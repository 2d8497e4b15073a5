/*
 * Caps the user name at 20 bytes in KSC5601. beforeTextChanged records the text before each edit,
 * and afterTextChanged restores that text when an edit goes over the cap, showing a limit alert
 * and a red underline. Within the cap the alert is hidden and the underline returns to its normal
 * color.
 */
package com.galrolor.peepapp;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class UserNameTextWatcher implements TextWatcher {
	  final RegistUserActivity activity;
	  String lastText;

	  UserNameTextWatcher(RegistUserActivity activity) {
	    this.activity = activity;
	    lastText = "";
	  }

	  @Override
	  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	      lastText = s.toString();
	  }

	  @Override
	  public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	  @Override
	  public final void afterTextChanged(Editable s) {
	    if(s != null) {
	      try {
	        // The name may take at most 20 bytes in KSC5601
	        byte[] nameBytes = s.toString().getBytes("KSC5601");
	        int byteLength = nameBytes.length;
	        
	        // In KSC5601 an ASCII character takes 1 byte and a Hangul syllable takes 2. Ten
	        // syllables (20 bytes) pass, and an eleventh (22 bytes) is undone.
	        if(byteLength > 20) { 
	          EditText myView = (EditText)activity.queryHelper.id(R.id.ET_REGISTE_USER_NAME).getEditText();
	          myView.setText(lastText);
	          myView.setSelection(myView.length());

	          // setText above fires this watcher again with the restored text, and that nested
	          // call's else branch hides the alert. These lines must come after setText so the
	          // alert stays shown.
	          activity.queryHelper.id(R.id.TV_REGISTE_USER_LIMIT_ALERT).visibility(View.VISIBLE);
	          SpannableString ss = AppUtils.formatString(activity.context, R.string.edit_profile_ensure_this_value_byte, "20");
	          activity.queryHelper.id(R.id.TV_REGISTE_USER_LIMIT_ALERT).text(ss.toString());
	          activity.queryHelper.id(R.id.IV_REGISTE_USER_NAME_LINE).backgroundColor(activity.getResources().getColor(R.color.incorrect_red));
	        } else {
	          activity.queryHelper.id(R.id.TV_REGISTE_USER_LIMIT_ALERT).visibility(View.GONE);
	          activity.queryHelper.id(R.id.IV_REGISTE_USER_NAME_LINE).backgroundColor(activity.getResources().getColor(R.color.color_black_12));
	        }
	      } catch(Exception e) {
	        // An UnsupportedEncodingException from getBytes is caught here, and the text is left
	        // as typed.
	        e.printStackTrace();
	      }
	    }
	  }
	}
