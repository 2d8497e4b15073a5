/*
 * Shows an admin menu for a viewed profile. The items come from profile_menu_admin and appear only
 * when the current user has a valid level. Taps go to ProfileMenuItemListener, which calls
 * deleteProfilePhoto or opens a ban-type dialog. deleteProfilePhoto posts the ids to the server,
 * and DeleteResultListener calls the DeleteCallback given to newInstance when the response code is
 * 70.
 */
package com.galrolor.peepapp.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.DeleteProfilePhotoCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ProfileMenuDialog extends DialogFragment {

    private Context context;

    private AdapterCallback listener;
    /**
     * Implemented by the caller to react after a photo is deleted; invoked through
     * DeleteResultListener.
     */
    public interface DeleteCallback {
        public void onDeleted();
    }
    ProfileMenuDialog.DeleteCallback callback;
    /**
     * Holds a reference back to this fragment, so menu taps act on this dialog's userId.
     */
    private DialogInterface.OnClickListener itemListener = new ProfileMenuItemListener(this);
    /**
     * Id of the profile the menu acts on; set through newInstance.
     */
    long userId;

    public static ProfileMenuDialog newInstance(final long userId, final ProfileMenuDialog.DeleteCallback callback) {
        final ProfileMenuDialog dialog = new ProfileMenuDialog();
        dialog.userId = userId;
        dialog.callback = callback;
        return dialog;
    }

    /**
     * Sends adminId, userId and appVer through the client's query helper. The response is parsed
     * as a JSONObject and passed through DeleteProfilePhotoCallback to DeleteResultListener.
     */
    void deleteProfilePhoto(final long adminId, final long userId) {
        final ApiClient client = ApiClient.getInstance();
        final DeleteResultListener resultListener = new DeleteResultListener(this);
        final Map params = new HashMap<>();
        params.put("adminId", adminId);
        params.put("userId", userId);
        params.put("appVer", AppUtils.getAppVersion());
        client.queryClient.ajax(ApiClient.SERVER_ADDR + "/admin/postProfilePhotoDelete/", params, JSONObject.class,
                new DeleteProfilePhotoCallback(client, resultListener));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // getDialog() already returns the dialog from onCreateDialog at this point, so
        // cancel-on-outside-touch can be set here.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        context = getActivity();
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Dialog));
        // A zero resource id means no items, so a user without a valid level gets a dialog with an
        // empty list.
        final int resId = AppUtils.getUserInfo().hasValidLevel() ? R.array.profile_menu_admin : 0;
        if (resId != 0) {
            builder.setItems(resId, itemListener);
        }
        return builder.create();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement AdapterCallback fails at once with
            // a ClassCastException that names the activity.
            listener = (AdapterCallback) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

}
