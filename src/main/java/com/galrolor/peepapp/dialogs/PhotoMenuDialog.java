/*
 * A DialogFragment showing a list menu for one photo, chosen by the viewer's admin level and by
 * whether they own the photo; PhotoMenuClickListener handles the taps. photoId and userId live
 * both in fields and in the arguments Bundle. onAttach requires the host Activity to implement
 * AdapterCallback, which the result callbacks use to report back. The fragment can also save a
 * photo to the PEEP folder on external storage through a background AsyncTask that downloads it,
 * re-encodes it as JPEG and registers the file with the media scanner.
 */
package com.galrolor.peepapp.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PhotoMenuDialog extends DialogFragment {
    Context activity;
    /**
     * Set in onAttach from the host Activity; the result callbacks report their actions through
     * it.
     */
    AdapterCallback listener;

    long photoId;
    long userId;

    /**
     * Built together with the fragment, so the listener's fragment reference is always this
     * instance.
     */
    private DialogInterface.OnClickListener menuClickListener = new PhotoMenuClickListener(this);

    /**
     * Calls banUser with the current user as the actor and this dialog's photo; NoOpListener
     * receives the response.
     */
    final void sendPhotoAction(int actionType, long targetId) {
        ApiClient.getInstance().banUser(actionType, targetId, AppUtils.getUserInfo().userId, this.photoId,
                new NoOpListener(this));
    }

    /**
     * Writing the ids into the arguments as well lets onCreateDialog restore them when the
     * framework recreates the fragment through its no-arg constructor, which leaves the fields at
     * 0.
     */
    public static PhotoMenuDialog newInstance(long userId2, long photoId2) {
        PhotoMenuDialog f = new PhotoMenuDialog();
        f.photoId = photoId2;
        f.userId = userId2;
        Bundle args = new Bundle();
        args.putLong("photoId", photoId2);
        args.putLong("userId", userId2);
        f.setArguments(args);
        return f;
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping outside the list dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            this.photoId = args.getLong("photoId");
            this.userId = args.getLong("userId");
        }
        AlertDialog.Builder dlg = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.Dialog));
        int iAdminLevel = AppUtils.getUserInfo().level;
        // Levels 1 to 4 get the admin items; any other level gets the owner list when userId
        // matches the current user, and the normal list otherwise.
        dlg.setItems(iAdminLevel == 1 || iAdminLevel == 2 || iAdminLevel == 3 || iAdminLevel == 4 ? R.array.timeline_menu_admin : this.userId == AppUtils.getUserInfo().userId ? R.array.timeline_menu_normal_my : R.array.timeline_menu_normal, this.menuClickListener);
        return dlg.create();
    }

    @Override
    public final void onAttach(Activity activity2) {
        super.onAttach(activity2);
        try {
            // A host that does not implement AdapterCallback fails here, at attach time, instead
            // of later inside a callback.
            this.listener = (AdapterCallback) activity2;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity2.toString() + " must implement OnSelectedListener");
        }
    }

    final void savePhoto(PhotoInfo photo) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/PEEP");
        // mkdir returns false when the folder already exists, so the toast shows only when the
        // folder is missing and cannot be created.
        if (!dir.mkdir() && !dir.exists()) {
            AppUtils.showToast(this.activity, "Can't make file", Toast.LENGTH_SHORT);
        } else {
            new PhotoDownloadTask().execute(photo);
        }
    }

    /**
     * errorCode is 0 on success and 1 after any IOException; photo is kept so that onPostExecute
     * can rebuild the saved path.
     */
    final class PhotoDownloadTask extends AsyncTask<Object, Integer, Integer> {
        int errorCode = 0;
        PhotoInfo photo = null;

        PhotoDownloadTask() {
        }

        @Override
        protected final Integer doInBackground(Object... args) {
            FileOutputStream fos = null;
            try {
                if (args[0] instanceof PhotoInfo) {
                    this.photo = (PhotoInfo) args[0];
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(AppUtils.IMAGE_SERVER + this.photo.imagePath).openConnection();
                conn.setDoInput(true);
                conn.connect();
                // decodeStream returns null for data it cannot decode, which is reported as a
                // download failure.
                Bitmap src = BitmapFactory.decodeStream(conn.getInputStream());
                if (src == null) {
                    throw new IOException("Cannot decode image");
                }
                // The thumbnail name becomes the file name; for example, thumbnail abc gives
                // .../PEEP/abc.jpg.
                String targetPath = String.format(Environment.getExternalStorageDirectory().getPath() + "/PEEP/%s.jpg", this.photo.thumbnail);
                File baseDir = new File(Environment.getExternalStorageDirectory().getPath() + "/PEEP");
                String basePath = baseDir.getCanonicalPath() + File.separator;
                // Comparing canonical paths, with the trailing separator included, rejects names
                // that resolve outside PEEP, such as ../x, and also sibling folders such as PEEP2.
                if (!new File(targetPath).getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Invalid file name: " + this.photo.thumbnail);
                }
                fos = new FileOutputStream(targetPath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 re-encodes the decoded bitmap as JPEG in memory, so the saved file
                // is a JPEG even if the server sent another format.
                src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                fos.write(baos.toByteArray());
            } catch (IOException e) {
                this.errorCode = 1;
                e.printStackTrace();
            } finally {
                // The stream is closed on both the success and failure paths; a failure to close
                // is only logged and does not change errorCode.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return Integer.valueOf(this.errorCode);
        }

        @Override
        protected final void onPostExecute(Integer result) {
            // Reads the field rather than result; both carry the same value.
            if (this.errorCode != 0) {
                AppUtils.showToast(PhotoMenuDialog.this.activity, "Downloading Failed", Toast.LENGTH_SHORT);
                return;
            }
            AppUtils.showToast(PhotoMenuDialog.this.activity, "Downloading Completed", Toast.LENGTH_SHORT);
            String path = String.format(Environment.getExternalStorageDirectory().getPath() + "/PEEP/%s.jpg", new Object[]{this.photo.thumbnail});
            // Scanning the new file makes it appear in the media store; MediaScanListener receives
            // the completion.
            MediaScannerConnection.scanFile(PhotoMenuDialog.this.activity, new String[]{path}, null, new MediaScanListener(this));
        }
    }
}
