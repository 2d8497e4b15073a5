/*
 * Handles the choice made in a photo-source dialog. It dismisses the dialog, stores the index of
 * the chosen item as the activity's camera type, and starts PhotoActivity for a result with
 * request code 12.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    PhotoSourceDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.cameraType = which;
        // Both branches pass the same camera type and request code. Only the write category
        // differs: 99 when cameraAllowed is true, and 98 otherwise.
        if (activity.cameraAllowed)
        {
            Bundle b = new Bundle();
            b.putInt("BUNDLE_CAMERA_TYPE",activity.cameraType);
            b.putInt("BUNDLE_WRITE_CATEGORY", 99);

            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), PhotoActivity.class);
            intent.putExtras(b);
            activity.startActivityForResult(intent, 12);

        } else {
            Bundle b = new Bundle();
            b.putInt("BUNDLE_CAMERA_TYPE",activity.cameraType);
            b.putInt("BUNDLE_WRITE_CATEGORY", 98);

            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), PhotoActivity.class);
            intent.putExtras(b);
            activity.startActivityForResult(intent, 12);
        }
    }
}
