package com.galrolor.peepapp.dialogs;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Called when the media scanner has scanned a file
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final PhotoMenuDialog.PhotoDownloadTask target;

    MediaScanListener(PhotoMenuDialog.PhotoDownloadTask target) {
        this.target = target;
    }

    /**
     * Has no side effect: the log text is assembled and then dropped, so nothing is reported after
     * a scan.
     */
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // The message is built but not used
        StringBuilder log = new StringBuilder();
        log.append("file ").append(path).append(" was scanned seccessfully: ").append(uri);
    }
}
