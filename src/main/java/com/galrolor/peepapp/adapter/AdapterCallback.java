/*
 * Contract a host implements so the adapters and their click listeners can report row actions back
 * to it, either as an action code, a request code and a string value, or as an action code with a
 * Bundle.
 */
package com.galrolor.peepapp.adapter;

import android.os.Bundle;
import android.widget.ImageView;

import com.galrolor.peepapp.Data.PhotoInfo;

import java.io.File;
import java.util.ArrayList;

public interface AdapterCallback
{
	void notifyBundleAction(int action, Bundle data);

	void notifyItemAction(int action, int requestCode, String value);

	void loadImage(String url, long id, ImageView imageView);

	void updatePhotos(ArrayList<PhotoInfo> photos, ArrayList<File> files);
}
