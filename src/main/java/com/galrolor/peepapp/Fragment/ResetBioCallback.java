/*
 * Reports the result of the admin bio reset. retVal 1 reloads the profile photos and shows a
 * success toast. Any other retVal shows a network error toast, and a null result shows a
 * network-check toast.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetBioCallback implements ApiClient.ResultCallback
{
	final ResetBioClickListener parent;

	ResetBioCallback(ResetBioClickListener resetBioClickListener)
	{
		parent = resetBioClickListener;
	}

	@Override
	public final void onResult(int retCode, Object result)
	{
		if (result != null)
		{
			try
			{
				if (((JSONObject) result).getInt("retVal") == 1)
				{
					parent.fragment.reloadPhotos();
					AppUtils.showToast(parent.fragment.context, "Reset Succeed!!", Toast.LENGTH_SHORT);
					return;
				}
				AppUtils.showToast(parent.fragment.context, parent.fragment.getString(R.string.common_net_error), Toast.LENGTH_SHORT);
				return;
			}
			catch (JSONException e)
			{
				// A reply without an integer retVal ends here with only a stack trace and no
				// toast.
				e.printStackTrace();
				return;
			}
		}
		AppUtils.showToast(parent.fragment.context, parent.fragment.getString(R.string.common_net_error_check), Toast.LENGTH_SHORT);
	}
}
