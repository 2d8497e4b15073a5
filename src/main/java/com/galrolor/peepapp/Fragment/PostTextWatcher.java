/*
 * Enforces a 200-byte limit on the post message, measured in the KSC5601 encoding: onTextChanged
 * shows the current byte count as "n/200", and afterTextChanged trims the text when it goes over
 * the limit.
 */
package com.galrolor.peepapp.Fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.withplay.comet.R;

final class PostTextWatcher implements TextWatcher {

	PostTextWatcher(PostPhotoFragment ppf) {
		owner = ppf;
	}

	final PostPhotoFragment owner;

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The counter updates only while the message field is focusable.
		if (owner.query.id(R.id.ET_POSTMESSAGE_TEXT).getView()
				.isFocusable()) {
			try {
				byte[] len_byte = owner.query.id(R.id.ET_POSTMESSAGE_TEXT).getText().toString()
						.getBytes("KSC5601");
				owner.query.id(R.id.TV_POSTMESSAGE_REMAINBYTE)
						.text((Integer.toString(len_byte.length) + "/200"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		String str = s.toString();
		try {
			byte[] strByte = str.getBytes("KSC5601");
			// Deleting inside afterTextChanged makes the watcher run again, so trimming repeats
			// until the text fits: 201 ASCII characters (201 bytes) lose one character and reach
			// 200.
			if (strByte.length > 200) {
				// The trim always hits the end of the text, wherever the cursor was when the new
				// character was typed.
				int length = s.length();
				// Removes the last character, range [length-1, length). For "abc" this
				// gives "ab".
				s.delete(length - 1, length);
			}
		} catch (Exception e) {

		}
	}
}
