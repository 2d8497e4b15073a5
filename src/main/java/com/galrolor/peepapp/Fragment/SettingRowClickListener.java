/*
 * Dispatches taps on the settings rows by view id. Navigation rows become adapterCallback actions
 * under group 150, and other rows call back into the fragment or open dialogs. The membership row
 * shows a VIP user how many days remain, or sends a non-VIP user to action 212. Account deletion
 * only opens a confirm dialog, whose positive button reaches SettingFragment.onPositive.
 */
package com.galrolor.peepapp.Fragment;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import de.psdev.licensesdialog.LicensesDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class SettingRowClickListener implements View.OnClickListener {
	
	final SettingFragment fragment;

	SettingRowClickListener(final SettingFragment fragment) {
		this.fragment = fragment; 
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId())
		{
			case R.id.RL_SETTING_NOTIFICATIONS:
				fragment.adapterCallback.notifyItemAction(150, 151, "0");
				break;
			case R.id.RL_SETTING_BLOCKED_USER:
				fragment.adapterCallback.notifyItemAction(150, 152, "0");
			break;
			case R.id.RL_SETTING_MEMBERSHIP:
				if(AppUtils.getUserInfo().vip == 1)
				{
					String vipDate = AppUtils.getUserInfo().vipDate;					
					
					// An empty or unparseable date shows nothing.
					if(!AppUtils.isEmpty(vipDate))
					{
						// The 'Z' is matched as literal text, so the time is parsed as if it were
						// in the default zone; subtracting the raw offset from now below puts both
						// on the same shifted clock.
						final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA);
					
						Date d = null;
						
						try {
							d = sf.parse(vipDate);
						} catch (final ParseException e1) {
							e1.printStackTrace();
						}

						if(d != null)
						{
							// remaining membership days, measured against local time plus five minutes
							final Calendar cal = Calendar.getInstance();
							final TimeZone tz = TimeZone.getDefault();
							// Example: an expiry 3 days 2 hours ahead gives 266400 minus 300 =
							// 266100 seconds, which truncates to 3 whole days and is shown as 4 by
							// the +1; an expiry 10 hours past truncates to 0 and shows 1.
							final long sec = (d.getTime() - (cal.getTimeInMillis() + 300000 - tz.getRawOffset())) / 1000;
							final String dateStr = fragment.getString(R.string.message_popup_message_1).replace("#1", String.valueOf(((sec / 60) / 60) / 24 + 1));
							final ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(fragment.context);
							builder.setTitle(R.string.message_popup_title);
							builder.setMessage(dateStr);
							builder.setSingleButton();
							
							// Tagged "MAX_CHAT_ROOM", which onPositive treats as a no-op, so OK
							// only dismisses it.
							builder.create().show(AppUtils.getFragmentManager(), "MAX_CHAT_ROOM");
						}
					}		
				}
				else
					fragment.adapterCallback.notifyItemAction(150, 212, "0");
				break;
			
			case R.id.RL_SETTING_CONTACTUS:
				fragment.sendContactMail();
				break;
			case R.id.RL_SETTING_OPENLICENSE:
			{
				// Built on the main activity instance; it lists the raw notices resource plus the
				// dialog library's own license.
				final LicensesDialog.Builder builder = new LicensesDialog.Builder(MainActivity.getInstance());
				builder.setNotices(R.raw.notices);
				builder.setIncludeOwnLicense(true);
				
				builder.build().show();
				break;
			}
			case R.id.RL_SETTING_LOGOUT:
				fragment.logout(true);
				break;
			case R.id.RL_SETTING_DELETE_ACCOUNT:
				final ConfirmDialog.AlertDialogBuilder builder2 = new ConfirmDialog.AlertDialogBuilder(fragment.context);
				builder2.setTitle(R.string.common_alert);
				builder2.setMessage(R.string.index_delete_account_popup);
				builder2.setPositiveButton(R.string.btn_ok, fragment);
				builder2.setNegativeButton(R.string.btn_cancel, fragment);
				// The tag must match the string onPositive checks, or confirming will only dismiss
				// the dialog.
				builder2.show(fragment.getFragmentManager(), "DIALOG_ACCOUNT_DELETE");
				break;
		}
	}
}
