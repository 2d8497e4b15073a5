/*
 * Click handler for the post screen's OK button: it debounces, puts the form into its uploading
 * state, reads the message text and uploads the photo file with the chosen category, leaving
 * PhotoUploadCallback to handle the reply.
 */
package com.galrolor.peepapp.Fragment;

import android.os.SystemClock;
import android.view.View;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.File;

final class PostOkClickListener implements View.OnClickListener {

	final PostPhotoFragment owner;

	PostOkClickListener(PostPhotoFragment ppf) {
		owner = ppf;
	}

	@Override
	public final void onClick(View v) {
		/* Ignore duplicate click in 1s */
		if ((SystemClock.elapsedRealtime() - owner.lastClickTime) < 1000) {
			return;
		}
		// Only accepted clicks update the timestamp, so the one-second window counts from the last
		// upload start; a click at 4500 ms after one accepted at 4000 ms is dropped.
		owner.lastClickTime = SystemClock.elapsedRealtime();

		// Also marks the photo as submitted, so the fragment's onDestroy keeps the file while the
		// upload runs.
		owner.setUploading(true);

		String desc = owner.query
				.id(R.id.ET_POSTMESSAGE_TEXT).getText().toString();
		owner.message = desc;
		final File photoFile = new File(owner.photoPath);
		photoFile.exists();

		long uploadUserId = owner.userId;
		// A userId of 0 falls back to the signed-in user's id.
		if (owner.userId == 0) {
			uploadUserId = AppUtils.getUserInfo().userId;
		}

		ApiClient.getInstance().uploadPhoto(uploadUserId, owner.category, owner.message, photoFile,
				false,
				new PhotoUploadCallback(owner, photoFile));
	}
}
