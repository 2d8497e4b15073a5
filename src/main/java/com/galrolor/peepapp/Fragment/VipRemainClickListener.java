/*
 * Shows a VIP user how many days of VIP remain and sends a non-VIP user to the join-VIP action 300
 * / 212.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final class VipRemainClickListener implements View.OnClickListener {
	final ChatListFragment owner;

	VipRemainClickListener(ChatListFragment chatListFragment) {
		owner = chatListFragment;
	}

	@Override
	public final void onClick(View v) {
		if (owner.userInfo.vip == 1) {
			String vipDate = owner.userInfo.vipDate;
			if (!AppUtils.isEmpty(vipDate)) {
				// vipDate must match this pattern exactly and is parsed in the default time zone,
				// because 'Z' is matched as a literal. An empty or unparsable vipDate shows no
				// dialog; a parse failure is only printed.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				Date date = null;

				try {
					date = formatter.parse(vipDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (date != null) {
					// "Now" is pushed 300000 ms ahead and then moved back by the default zone's
					// raw offset before it is subtracted.
					Calendar cal = Calendar.getInstance();
					TimeZone normalTime = TimeZone.getDefault();
					// whole days left until the VIP period ends
					long vipEnd = Long.valueOf(Long.valueOf(Long.valueOf((date.getTime()
							- (cal.getTimeInMillis() + 300000L - normalTime.getRawOffset())) / 1000L).longValue() / 60L)
							.longValue() / 60L) / 24L;

					// The shown count is the truncated day count plus one. For example, an end 36
					// hours after the adjusted now gives 129600000 ms, which is 129600 s, 2160
					// min, 36 h and finally 1 day, so the dialog shows 2.
					String message = owner.getString(R.string.main_peepvip_remain).replace("#1", String.valueOf(vipEnd + 1L));
					ConfirmDialog.AlertDialogBuilder ab = new ConfirmDialog.AlertDialogBuilder(owner.context);
					ab.setTitle(R.string.message_popup_title);
					ab.setMessage(message);
					ab.setSingleButton();
					ab.create().show(AppUtils.getFragmentManager(), "MAX_CHAT_ROOM");
				}
			}
		} else
			owner.adapterCallback.notifyItemAction(300, 212, "0");
	}
}
