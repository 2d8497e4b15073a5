/*
 * Handles clicks on the Today screen. The share row toggles the Facebook check box, the check
 * button sends the ids of every flagged photo to the server, and the back button pops the fragment
 * back stack. The server's answer to the selection comes back through the fragment's feedCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

/**
 * Click events on TODAY PEEP
 */
final class TodayClickListener implements View.OnClickListener
{

      /** The fragment. */
      final TodayFragment fragment;

      /**
       * Instantiates a new today click listener.
       *
       * @param f
       *            the fragment
       */
      TodayClickListener(TodayFragment f)
      {
            this.fragment = f;
      }

      @Override
      public void onClick(View v)
      {
            switch (v.getId())
            {
                  case R.id.RL_TODAY_MAIN_SHARE:
                  {
                        // The row toggles the check box from its current state, so a tap anywhere
                        // on the row flips the box.
                        if (fragment.query.id(R.id.CB_TODAY_FACEBOOK).isChecked())
                        {
                              fragment.query.id(R.id.CB_TODAY_FACEBOOK).checked(false);
                        }
                        else
                        {
                              fragment.query.id(R.id.CB_TODAY_FACEBOOK).checked(true);
                        }
                  }
                        break;

                  // 선택완료 버튼을 눌렀을 경우 클릭(선택작업이 완료되었을 경우)
                  case R.id.IV_TODAY_CHECK:
                  {
                        // 선택된 사진Id(String)을 수집
                        StringBuilder selId = new StringBuilder();
                        // Builds an array text from the flagged photo ids. With ids 12 and 57
                        // flagged the builder holds "[12,57,", then the last comma is removed and
                        // "]" is appended to give "[12,57]".
                        selId.append("[");

                        ArrayList<PhotoInfo> todayPhotos = fragment.photos;
                        for (PhotoInfo info : todayPhotos)
                        {
                              // 사진이 보여졌으면(체크가 되었다면)
                              if (info.isHidden)
                              {
                                    selId.append(info.photoId + ",");
                              }
                        }
                        // 마지막 쉼표를 지우고 목록을 닫음
                        selId.deleteCharAt(selId.lastIndexOf(","));
                        selId.append("]");

                        // 선택완료 API 호출
                        ApiClient.getInstance().selectTodayPhotos(AppUtils.getUserInfo().userId, fragment.feedCallback, selId.toString());
                  }
                        break;

                  case R.id.IB_TODAY_BACK:
                  {
                        // popBackStackImmediate performs the pop synchronously, before onClick
                        // returns.
                        fragment.getFragmentManager().popBackStackImmediate();
                  }
                        break;
            }
      }

}
