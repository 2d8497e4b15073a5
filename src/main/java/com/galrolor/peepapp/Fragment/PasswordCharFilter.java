/*
 * Accepts an edit only when the inserted text is a single word character or only whitespace, and
 * drops it otherwise; for example, a is kept and a! is removed.
 */
package com.galrolor.peepapp.Fragment;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

final class PasswordCharFilter implements InputFilter {
	
	final ChangePasswordFragment fragment;
	
	PasswordCharFilter(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return Pattern.compile("[^\\W]|[\\s]*$").matcher(source).matches() ? null : "";
	}
}
