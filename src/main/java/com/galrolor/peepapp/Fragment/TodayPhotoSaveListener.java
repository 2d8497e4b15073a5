/*
 * Collects successfully saved photo files on TodayFragment and finishes the flow once three are
 * in. The activity receives todayPhotos with the files, the completion time is stored, and a
 * confirmation dialog appears whose OK is handled by TodayFragment.onPositive.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

final class TodayPhotoSaveListener
        implements TodayFragment.PhotoSaveCallback {
    final TodayFragment fragment;

    TodayPhotoSaveListener(TodayFragment todayfragment) {
        super();
        fragment = todayfragment;
    }

    public final void onPhotoSaved(boolean flag, File file) {
        if (fragment.savedFiles == null) {
            fragment.savedFiles = new ArrayList();
        }
        // ArrayList.add always returns true, so this reduces to success and exactly three files.
        // Failed saves are not recorded, and a fourth save does not finish again.
        if (flag && fragment.savedFiles.add(file) && fragment.savedFiles.size() == 3) {
            fragment.adapterCallback.updatePhotos(fragment.todayPhotos, fragment.savedFiles);
            // Stores the current time in milliseconds under the today preference.
            Preferences.putLong("PREFERENCE_TODAYSPEEP", Calendar.getInstance().getTimeInMillis(), fragment.context);
            //show completed dialog
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(fragment.context);
            builder.setMessage(R.string.main_today_select_complete);
            builder.setPositiveButton(R.string.btn_ok, fragment);
            builder.show(fragment.getFragmentManager(), "DIALOG_TODAYPEEP_COMPLETE");
        }
    }
}
