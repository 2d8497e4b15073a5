// Stand-in for the fragment transition library's image saver.
package com.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class d {
    /** Keeps the bitmap in b.a and saves it to the cache folder; returns the file's path, or null if it cannot be written. */
    public static String a(Context context, Bitmap bitmap) {
        b.a = new WeakReference<Bitmap>(bitmap);
        File file = new File(context.getCacheDir(), "transition_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException ex) {
            return null;
        }
    }
}
