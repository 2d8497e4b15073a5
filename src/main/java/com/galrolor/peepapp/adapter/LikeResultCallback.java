/*
 * Handles the server reply to a like toggle sent by LikedYouLikeClickListener: it sets the entry's
 * isHot flag from retVal, then repaints the clicked mark from that flag.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Fragment.LikedYouFragment;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeResultCallback implements com.galrolor.peepapp.api.ApiClient.ResultCallback {
	final com.galrolor.peepapp.adapter.LikedYouLikeClickListener listener;
	final View view;

	LikeResultCallback(LikedYouLikeClickListener listener, View view) 
	{
		this.listener = listener;
		this.view = view;
	}

	public final void onResult(int code, Object result) {
		// Only result code 12 is handled; any other code leaves both the flag and the mark
		// untouched.
		if(code == 12) {
			int retVal = 0;
			// If retVal is absent or not an int it stays 0, which matches no branch, so isHot
			// keeps its value.
			try {
				retVal = ((JSONObject) result).getInt("retVal");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(retVal == 1) {
				this.listener.item.isHot = true;
			} else if(retVal == 2) {
				this.listener.item.isHot = false;
			} else if(retVal == 3) {
				// retVal 3 leaves the state unchanged
			} else if(retVal == 4) {
				// retVal 4 asks the fragment to reload its whole list instead of changing the
				// flag.
				LikedYouFragment.getInstance().onRefresh();
			}

			// Repainted after every handled reply, so the mark matches isHot whether or not it
			// changed.
			if(this.listener.item.isHot) {
				this.listener.adapter.query.id(this.view).background(R.drawable.likedyou_m_select);
			} else {
				this.listener.adapter.query.id(this.view).background(R.drawable.likedyou_m_nomal);
			}

		}
	}
}
