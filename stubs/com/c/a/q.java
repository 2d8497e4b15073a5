// Stand-in for the image snackbar's manager: one snackbar at a time.
package com.c.a;

import android.app.Activity;

public class q {
    private static f current;

    public static void a(f snackbar, Activity activity) {
        if (current != null) {
            current.dismiss();
        }
        current = snackbar;
        snackbar.show(activity);
    }
}
