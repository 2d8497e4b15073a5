/*
 * Dispatches a tap in the photo menu to the matching server call, dialog or host notification,
 * using the photo and owner ids of the PhotoMenuDialog it belongs to. Results come back through
 * small ResultCallback classes. Each of them holds this listener and forwards to the dialog's
 * AdapterCallback.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.PhotoDeleteCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BanTypeDialog;
import com.withplay.comet.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class PhotoMenuClickListener implements DialogInterface.OnClickListener {
    final PhotoMenuDialog fragment;

    PhotoMenuClickListener(PhotoMenuDialog fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the index is switched on, while PhotoMenuDialog shows one of three item arrays. The
        // same position can therefore stand for a different label depending on the viewer's admin
        // level and on whether they own the photo.
        switch (which) {
            case 0:
                ApiClient.getInstance().getPhotoInfo(this.fragment.photoId, this.fragment.userId, new PhotoNotifyCallback(this));
                return;
            case 1:
                // When the viewer owns the photo, the second item deletes it directly; for anyone
                // else it opens a report confirmation, and MainActivity handles both buttons.
                if (this.fragment.userId == AppUtils.getUserInfo().userId) {
                    ApiClient.getInstance().deletePhoto(this.fragment.userId, this.fragment.photoId, new ReportResultCallback(this));
                    return;
                }
                ConfirmDialog.AlertDialogBuilder ud = new ConfirmDialog.AlertDialogBuilder(this.fragment.activity);
                ud.setMessage(R.string.main_photo_report_msg);
                ud.setTitle(R.string.main_report_warring);
                ud.setValue(0);
                ud.setValue(this.fragment.photoId);
                ud.setPositiveButton(R.string.btn_ok, MainActivity.getInstance());
                ud.setNegativeButton(R.string.btn_cancel, MainActivity.getInstance());
                ud.show(AppUtils.getFragmentManager(), "DIALOG_REPORT");
                return;
            case 2:
                ApiClient.getInstance().deletePhoto(this.fragment.userId, this.fragment.photoId, new BlockResultCallback(this));
                return;
            case 3:
                ApiClient instance = ApiClient.getInstance();
                long adminId = AppUtils.getUserInfo().userId;
                long photoId = this.fragment.photoId;
                DeleteResultCallback deleteResultCallback = new DeleteResultCallback(this);
                // The admin delete is posted straight through the client's queryClient, with the
                // current user as adminId and DeleteResultCallback wrapped in PhotoDeleteCallback.
                Map hashMap = new HashMap();
                hashMap.put("adminId", Long.valueOf(adminId));
                hashMap.put("photoId", Long.valueOf(photoId));
                hashMap.put("appVer", AppUtils.getAppVersion());
                instance.queryClient.ajax(ApiClient.SERVER_ADDR + "/admin/postPhotoDelete/", hashMap, JSONObject.class, new PhotoDeleteCallback(instance, deleteResultCallback));
                return;
            case 4:
                // Opens the ban-type list; the pick continues in BanTypeClickListener.
                BanTypeDialog.newInstance(R.array.arrBanType, new BanTypeClickListener(this)).show(AppUtils.getFragmentManager(), "Dialog");
                return;
            case 5:
                // The two -1 values go to PhotoActionListener in place of an action and a type.
                ApiClient.getInstance().getPhotoInfo(this.fragment.photoId, this.fragment.userId, new PhotoActionListener(this.fragment, -1, -1));
                return;
            case 6:
                // Admin item 6 opens the category chooser; MainActivity sends the pick to postChangeCate.
                this.fragment.listener.notifyItemAction(100002, -1, String.valueOf(this.fragment.photoId));
                return;
            default:
                return;
        }
    }
}
