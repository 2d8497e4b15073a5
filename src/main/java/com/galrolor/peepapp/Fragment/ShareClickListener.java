/*
 * Saves a bitmap of the ideal-type main layout to the capture file and asks the media scanner to
 * index it. It then passes the file's URI to the host through adapterCallback, as action 100006
 * under code 107.
 */
package com.galrolor.peepapp.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.File;

final class ShareClickListener implements android.view.View.OnClickListener {

    final IdealTypeFragment fragment;

    ShareClickListener(IdealTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        View captureView = fragment.query.id(R.id.RL_CATEGORY_MAIN).getView();
        // Captures only the main layout, not the whole window as the upload capture does.
        captureView.buildDrawingCache();
        Bitmap bitmap = captureView.getDrawingCache();
        // Same path as CaptureUploadClickListener uses, so the two captures overwrite each other.
        Uri uri = Uri.fromFile(new File(AppUtils.getStorageDir(), "/capture.jpeg"));
        AppUtils.saveBitmap(bitmap, uri.getPath());
        // Let the media scanner index the saved capture
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(uri.getPath())));
        fragment.context.sendBroadcast(intent);
        // The host receives a local file URI here; UploadCallback sends a server image URL with
        // the same codes.
        fragment.adapterCallback.notifyItemAction(107, 100006, uri.toString());
    }
    
}
