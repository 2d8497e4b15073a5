/*
 * Input filter that either accepts or drops each inserted chunk as a whole.
 */
package com.galrolor.peepapp;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UserNameInputFilter implements InputFilter {
	final RegistUserActivity activity;

	UserNameInputFilter(RegistUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final CharSequence filter(CharSequence s, int start, int end,
			Spanned dest, int dstart, int dend)
	{
		// Only word characters and whitespace are accepted
		Matcher matcher = Pattern.compile("(([^\\W])|([\\s]))+", 8).matcher(s);
		// The whole source is tested, so pasting "ab!" rejects all three characters. A deletion
		// has an empty source, which fails the match, but it still deletes because "" is returned.
		if(matcher.matches()) {
			return null;
		} else {
			return "";
		}
	}
}
