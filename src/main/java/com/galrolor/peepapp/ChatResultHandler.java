/*
 * Handles the server reply to a chat request, read as a JSON object with retVal and chatId fields.
 * A retVal of 1 opens screen 100018 with the chat id in a bundle. A value of -1 shows a dialog
 * offering to join (JoinClickListener) or cancel. A value of -2 shows a ConfirmDialog tagged
 * DIALOG_CHAT_MAX whose buttons report to MainActivity. Any other value shows a network-check
 * toast.
 */
package com.galrolor.peepapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatResultHandler implements ApiClient.ResultCallback
{
	final MainActivity activity;

	ChatResultHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode, Object result)
	{
		// A null result does nothing, not even the toast.
		if(result != null)
		{
			JSONObject jsonObject = (JSONObject)result;

			// A missing key is only printed. If retVal is missing it stays 0 and falls to the
			// toast branch. If only chatId is missing, retVal is kept and chatId stays 0.
			int resultVal = 0;
			long chatId = 0;
			try
			{
				resultVal = jsonObject.getInt("retVal");
				chatId = jsonObject.getLong("chatId");
			}
			catch(JSONException e1)
			{
				e1.printStackTrace();
			}

			if(resultVal == 1)
			{
				Bundle chatParms = new Bundle();
				chatParms.putLong("BUNDLE_CHATID", chatId);
				activity.showFragment(100018, chatParms);
				return;
			}
			else if(resultVal == -1)
			{
				// The activity is the dialog's context, and both button listeners hold this
				// handler.
				new AlertDialog.Builder(activity).setMessage(R.string.toast_popup_tryout_chat_but_not_vip)
				.setPositiveButton(R.string.peepvip_joinnow, new JoinClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
				return;
			}
			else if(resultVal == -2)
			{
			final	ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(activity.appContext);
				builder.setTitle(R.string.common_notice);
				// The #1 placeholder in the message is replaced by the fixed text 99.
				builder.setMessage(activity.getString(R.string.message_popup_message_2).replace("#1", "99"));
				builder.setPositiveButton(R.string.btn_ok, activity);
				builder.setNegativeButton(R.string.message_popup_button_goto, activity);
			final	ConfirmDialog dialog = builder.create();
				dialog.show(AppUtils.getFragmentManager(), "DIALOG_CHAT_MAX");
				return;
			}
			else
			{
				AppUtils.showToast(activity.appContext, activity.getString(R.string.main_net_check), Toast.LENGTH_SHORT);
				return;
			}
		}
	}
}
