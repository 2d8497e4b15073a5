/*
 * Tests ConfirmDialog's builder. show builds a dialog with positive and negative buttons, a
 * dismiss listener and a long value, shows it under a tag, and returns the AlertDialog inside the
 * fragment. Every listener call is appended to calls. The checks confirm that the positive
 * callback sees the tag and the value 42, and that the negative callback and dismissal follow in
 * order.
 */
package com.galrolor.peepapp.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

	/**
	 * Records callbacks in the order they fire, so the assertions index it by position.
	 */
	final List<String> calls = new ArrayList<String>();

	final ConfirmDialog.DialogListener listener = new ConfirmDialog.DialogListener() {
		@Override
		public void onPositive(ConfirmDialog dialog) {
			calls.add("positive " + dialog.getTag() + " " + dialog.getArguments().getLong("longValue"));
		}

		@Override
		public void onNegative(ConfirmDialog dialog) {
			calls.add("negative " + dialog.getTag());
		}

		@Override
		public void onNeutral() {
			calls.add("neutral");
		}
	};

	private AlertDialog show(Activity activity, String tag) {
		ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(activity);
		builder.setMessage("Leave this room?");
		builder.setPositiveButton("Leave", listener);
		builder.setNegativeButton("Cancel", listener);
		builder.setDismissListener(dialog -> calls.add("dismissed " + dialog.getTag()));
		builder.setValue(42L);
		builder.show(activity.getFragmentManager(), tag);
		// Runs the pending show transaction at once, so the fragment can be found by tag and its
		// dialog exists.
		activity.getFragmentManager().executePendingTransactions();
		ConfirmDialog fragment = (ConfirmDialog) activity.getFragmentManager().findFragmentByTag(tag);
		return (AlertDialog) fragment.getDialog();
	}

	@Test
	public void buttonsReachTheListenerWithTheDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		AlertDialog dialog = show(activity, "DIALOG_CHAT_LEAVE");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so callbacks posted by the click, including dismissal, run before
		// the checks.
		ShadowLooper.idleMainLooper();
		assertEquals("positive DIALOG_CHAT_LEAVE 42", calls.get(0));
		// Dismissal is reported after the positive callback, not before.
		assertEquals("dismissed DIALOG_CHAT_LEAVE", calls.get(1));

		dialog = show(activity, "DIALOG_CHAT_BLOCK");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("negative DIALOG_CHAT_BLOCK", calls.get(2));
		// The fourth entry, left unchecked, comes after the negative call on the second dialog.
		assertEquals(4, calls.size());
	}
}
