package com.galrolor.peepapp.Fragment;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.io.File;

/**
 * Today PEEP image file callback
 */
final class ImageUploadCallback extends AjaxCallback<File>
{

      /** The fragment. */
      final TodayFragment fragment;
      
      /** The photo. */
      final PhotoInfo photo;

      /**
       * Instantiates a new image upload callback.
       *
       * @param f the fragment
       * @param photo the photo
       */
      ImageUploadCallback(TodayFragment f, PhotoInfo photo)
      {
            this.fragment = f;
            this.photo = photo;
      }

      @Override
      public void callback(String url, File file, AjaxStatus status)
      {
            if (file != null)
            {

                  // Only photos whose download returned a file go into todayPhotos, so a failed
                  // download leaves that list short.
                  fragment.todayPhotos.add(photo);
                  fragment.saveCallback.onPhotoSaved(true, file);
            }
            else
            {

                  // A failure is still reported, with a null file, so the save callback always
                  // runs exactly once for each download.
                  fragment.saveCallback.onPhotoSaved(false, null);
            }
      }

}
