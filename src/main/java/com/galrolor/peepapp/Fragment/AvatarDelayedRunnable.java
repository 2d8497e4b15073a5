/*
 * Runs after an avatar tap: puts the shown profile's user id and name into a Bundle and passes it
 * to the fragment's adapter callback as bundle action 204.
 */
package com.galrolor.peepapp.Fragment;

import android.os.Bundle;

final class AvatarDelayedRunnable implements Runnable
{
	final AvatarClickListener parent;

	AvatarDelayedRunnable(AvatarClickListener avatarClickListener)
	{
		parent = avatarClickListener;
	}

	@Override
	public final void run()
	{
		Bundle bundle = new Bundle();
		bundle.putLong("BUNDLE_USERID", parent.fragment.profile.userId);
		bundle.putString("BUNDLE_USERNAME", parent.fragment.profile.userName);
		parent.fragment.adapterCallback.notifyBundleAction(204, bundle);
	}
}
