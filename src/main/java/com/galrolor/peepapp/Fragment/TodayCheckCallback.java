/*
 * Reacts to taps on the Today photo grid. Each action with code 1 flips one photo's isHidden flag,
 * recounts the flagged photos through TodayFragment, and updates the completion button and the
 * description text. It works on TodayFragment's photos list, seqNumber and query, and it reports
 * the fragment's loading flag as the grid's lock state.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.TutorialActivity;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.withplay.comet.R;

/**
 * Checks if the Selection is completed
 */
final class TodayCheckCallback implements TutorialActivity.TutorialAdapterHost
{

      /** The fragment. */
      final TodayFragment fragment;

      /**
       * Instantiates a new today check callback.
       *
       * @param fragment
       *            the fragment
       */
      TodayCheckCallback(TodayFragment fragment)
      {
            this.fragment = fragment;
      }

      @Override
      public void onItemAction(int code, Object obj)
      {
            // The completion button is disabled on every call and re-enabled only when three or
            // more photos are flagged, so its state follows the latest count; codes other than 1
            // leave it disabled.
            fragment.query.id(R.id.IV_TODAY_CHECK).getView().setEnabled(false);

            if (code == 1)
            {
                  // obj must carry the tapped position as an Integer; any other type throws
                  // ClassCastException.
                  fragment.seqNumber = (Integer)obj;
                  PhotoInfo selected = (PhotoInfo)fragment.photos.get(fragment.seqNumber);
                  selected.isHidden = !selected.isHidden;
                  // The toggled object is written back at the same index, so tapping position 4
                  // twice returns it to its first state.
                  fragment.photos.set(fragment.seqNumber, selected);

                  // 사진 선택수 카운트
                  int selectedCount = TodayFragment.countHiddenPhotos(fragment);

                  // 3장 이상 선택한 경우
                  if (selectedCount >= 3)
                  {
                        // 선택 완료 버튼 활성화
                        fragment.query.id(R.id.IV_TODAY_CHECK).getView().setEnabled(true);
                        // With the share box checked, the flagged photos are saved straight away;
                        // otherwise a completion dialog opens with the fragment handling its OK
                        // button.
                        if (fragment.query.id(R.id.CB_TODAY_FACEBOOK).isChecked())
                        {
                              TodayFragment.saveHiddenPhotos(fragment);
                        }
                        else
                        {
                              ConfirmDialog.AlertDialogBuilder completeBuilder = new ConfirmDialog.AlertDialogBuilder(fragment.context);
                              completeBuilder.setMessage(R.string.main_today_select_complete);
                              completeBuilder.setPositiveButton(R.string.btn_ok, fragment);
                              completeBuilder.show(fragment.getFragmentManager(), "DIALOG_TODAYPEEP_COMPLETE");
                        }
                  }
                  else if (selectedCount == 0)
                  {
                        // No flagged photo restores the opening description, and one or two
                        // flagged photos, the only counts left, ask for more.
                        fragment.query.id(R.id.TV_TODAY_DESC).text(R.string.index_today_html_desc);
                  }
                  else if (selectedCount > 0)
                  {
                        fragment.query.id(R.id.TV_TODAY_DESC).text(R.string.main_today_select_more);
                  }
            }
      }

      @Override
      public int getSelectedCount()
      {
            return 0;
      }

      @Override
      public boolean isLocked()
      {
            // The grid counts as locked for as long as the fragment is loading.
            return this.fragment.loading;
      }

}
