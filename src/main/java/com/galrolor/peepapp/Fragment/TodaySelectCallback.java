package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * TODAY PEEP image select callback
 */
final class TodaySelectCallback implements ApiClient.ResultCallback
{

      /** The fragment. */
      final TodayFragment fragment;

      /**
       * Instantiates a new today select callback.
       *
       * @param f
       *            the fragment
       */
      TodaySelectCallback(TodayFragment f)
      {
            this.fragment = f;
      }

      @Override
      public void onResult(int code, Object obj)
      {

            // 사진 목록 조회 성공
            if (code == 41)
            {
                  // Any other result code, or a null list for code 41, leaves the grid and the
                  // description untouched.
                  if (obj != null)
                  {
                        // The cast is unchecked, so the server result for code 41 has to be an
                        // ArrayList of PhotoInfo or a ClassCastException follows.
                        fragment.photos = (ArrayList<PhotoInfo>)obj;
                        fragment.gridAdapter.setPhotos(fragment.photos);
                        fragment.setLoading(false);

                        // 오늘의 선택을 정상적으로 했을 경우
                        Long selected = Preferences.getLong("PREFERENCE_TODAYSPEEP", fragment.context);
                        // A 0 here means no selection has ever been completed on this device.
                        if (selected != 0)
                        {
                              Calendar date = Calendar.getInstance();
                              Calendar selectedDate = Calendar.getInstance();
                              selectedDate.setTimeInMillis(selected);
                              
                              // The year and the day of the year are compared, so only a
                              // selection stored on the current calendar day counts as today's.
                              int today = date.get(Calendar.YEAR) * 1000 + date.get(Calendar.DAY_OF_YEAR);
                              int selectedDay = selectedDate.get(Calendar.YEAR) * 1000 + selectedDate.get(Calendar.DAY_OF_YEAR);

                              // 오늘과 선택한 날짜가 일치할 경우 이미 선택작업이 끝났다면
                              if (today == selectedDay)
                              {
                                    // 이미 선택했다고 문구 변경
                                    fragment.query.id(R.id.TV_TODAY_DESC).text(R.string.main_today_select_already);
                                    // Lets the grid adapter refuse further toggles for the rest of
                                    // the day.
                                    fragment.gridAdapter.locked = true;

                                    // 이미 선택 작업이 끝났다고 팝업을 노출
                                    ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(fragment.context);
                                    // The fragment is the button listener, so it receives the
                                    // dialog result for both the already-selected and the
                                    // completed cases.
                                    builder.setMessage(R.string.main_today_select_already);
                                    builder.setPositiveButton(R.string.btn_ok, fragment);
                                    builder.show(fragment.getFragmentManager(), "DIALOG_TODAYPEEP_ALREADY");
                              }
                        }
                  }
            }

            // 선택 완료 응답
            else if (code == 42)
            {
                  // 선택을 완료한 것이므로 다시 못하도록 프리퍼런스에 날짜정보를 저장
                  Preferences.putLong("PREFERENCE_TODAYSPEEP", Calendar.getInstance().getTimeInMillis(), fragment.context);

                  ConfirmDialog.AlertDialogBuilder completeBuilder = new ConfirmDialog.AlertDialogBuilder(fragment.context);
                  completeBuilder.setMessage(R.string.main_today_select_complete);
                  completeBuilder.setPositiveButton(R.string.btn_ok, fragment);
                  // The tag differs from the one TodayCheckCallback uses, so the two completion
                  // dialogs can be told apart.
                  completeBuilder.show(fragment.getFragmentManager(), "DIALOG_TODAYPEEP_COMPLETE_2");
            }
      }
}
