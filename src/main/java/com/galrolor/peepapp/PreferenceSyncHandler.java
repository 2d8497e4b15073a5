/*
 * API callback that, for result code 63 with a non-null JSON object, stores the gem costs for
 * matchNext and translate in preferences. It then passes the same object to
 * AppUtils.updatePriceConfig and updateAppConfig.
 */
package com.galrolor.peepapp;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

final class PreferenceSyncHandler implements ApiClient.ResultCallback
{
	final MainActivity activity;

	PreferenceSyncHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode, Object result)
	{
		if(resultCode == 63)
		{
			if(result != null)
			{
				JSONObject jsonObject = (JSONObject)result;
				try
				{
					// A missing key throws at that read. The preference writes and config updates
					// after it in the try are then skipped, while earlier writes are kept.
					Preferences.putInt("PREFERENCE_NEED_GEM_MATCHNEXT", jsonObject.getInt("need_gem_matchNext"), activity.getApplicationContext());
					Preferences.putInt("PREFERENCE_NEED_GEM_TRANSLATE", jsonObject.getInt("need_gem_translate"), activity.getApplicationContext());
					AppUtils.updatePriceConfig(activity, jsonObject);
					AppUtils.updateAppConfig(activity, jsonObject);

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
