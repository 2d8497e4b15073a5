/*
 * Finishes a photo upload started by PostOkClickListener. On result code 8 with a JSON body it
 * records an analytics event, deletes the local file, leaves the post screen and notifies the
 * activity; a null body shows a network toast and restores the form so the user can retry.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class PhotoUploadCallback implements ApiClient.ResultCallback {

	final PostPhotoFragment owner;
	final File photoFile;

	PhotoUploadCallback(PostPhotoFragment ppf, File file) {
		owner = ppf;
		photoFile = file;
	}

	@Override
	public final void onResult(int resultInt, Object resultObject) {
		try {
			// Any other result code is ignored, so the form stays in its uploading state.
			if (resultInt == 8) {
				if (resultObject != null) {
					JSONObject jsonObject = (JSONObject) resultObject;
					// Both keys must be present; a missing one throws JSONException, which is only
					// printed, and no later step runs.
					String filePath = jsonObject.getString("filepath");
					String fileName = jsonObject.getString("filename");

					owner.tracker
							.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
									.setCategory("CAT_PHOTO")
									.setAction("ACTION_UPLOAD")
									.set("&el",
											AppUtils.getUserInfo().gender == 1 ? "LABEL_MALE"
													: "LABEL_FEMALE")
									.set("&ev", Long.toString(1)).build());

					// The local copy is no longer needed once the server has it; onDestroy would
					// not delete it, because setUploading(true) already marked the photo as
					// submitted.
					if (photoFile.exists()) {
						photoFile.delete();
					}

					owner.getFragmentManager().popBackStackImmediate();
					if ((owner.query.id(R.id.CB_POSTMESSAGE_FACEBOOK)).isChecked()) {
						// The share URL is the image server base, the returned path and the file
						// name joined with no separator added.
						String sendURL = AppUtils.IMAGE_SERVER
								+ filePath + fileName;
						owner.adapterCallback
								.notifyItemAction(100000, 100006, sendURL);
					}

					owner.adapterCallback.notifyItemAction(106, 104,
							String.valueOf(owner.userId));
					AppUtils.hideKeyboard(owner.appContext, owner.rootView);

				} else {
					AppUtils.showToast(owner.appContext,
							owner.appContext
									.getString(R.string.main_net_check),
							Toast.LENGTH_SHORT);
					// Re-enables the OK button and form and hides the progress views.
					owner.setUploading(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
