/*
 * Handles the in-page share button of the ideal-type screen. It captures the whole window's root
 * view as a bitmap, saves it to a fixed capture file and uploads that file with the user id and
 * app version. The response passes through UploadIdealCallback to an UploadCallback built with the
 * same file, which deletes the file and ends the loading state.
 */
package com.galrolor.peepapp.Fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.UploadIdealCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class CaptureUploadClickListener implements android.view.View.OnClickListener {

    final IdealTypeFragment fragment;

    CaptureUploadClickListener(IdealTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Ignore clicks within a second of the last recorded one
        if(SystemClock.elapsedRealtime() - (fragment.lastClickTime) < 1000L)
            return;
        // Disables the grid and share button and shows the progress views until UploadCallback
        // calls setLoading(false).
        fragment.setLoading(true);
        View rootView = fragment.query.id(R.id.GV_CATEGORY_MAIN_GRIDVIEW).getView().getRootView();
        rootView.refreshDrawableState();
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // view; the root view covers the whole window, not just the grid.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();
        // ShareClickListener writes the same file name, so each capture overwrites the previous
        // one.
        Uri uri = Uri.fromFile(new File(AppUtils.getStorageDir(), "/capture.jpeg"));
        AppUtils.saveBitmap(bitmap, uri.getPath());
        File file = new File(uri.getPath());
        ApiClient api = ApiClient.getInstance();
        long userId = AppUtils.getUserInfo().userId;
        // Keeps the file so the callback can delete it once the server answers.
        UploadCallback uploadCallback = new UploadCallback(this, file);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("ts", "");
        params.put("file", file);
        params.put("appVer", AppUtils.getAppVersion());
        api.queryClient.ajax(ApiClient.SERVER_ADDR + "/upload/uploadIdeal/", params, JSONObject.class,
                new UploadIdealCallback(api, uploadCallback));
    }
    
}
