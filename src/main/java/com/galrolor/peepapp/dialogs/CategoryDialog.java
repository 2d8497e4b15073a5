/*
 * Shows a dialog of twelve category checkboxes plus an all box, and restores the last saved
 * selection from preferences. onCreateDialog inflates the layout, attaches
 * CategoryAllCheckedListener to the all box and one shared CategoryItemCheckedListener to each
 * category box, and fills categoryBoxes in categoryIds order. Those listeners and
 * CategoryDoneClickListener read and write allChecked, allCheckBox and categoryBoxes directly. The
 * selection is kept as a string of "#n, " entries, or "0" for every category. onStart places the
 * window below the action bar at the top-start corner with a 320dp width.
 */
package com.galrolor.peepapp.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

public class CategoryDialog extends DialogFragment {

    public CategoryDialog() {
    }

    // Builds the selection string ("0" when every category is checked) and stores the checked count.
    static String saveCategorySelection(CategoryDialog dialog) {
        // Box i is written as #(i+1), so checking the first and third boxes gives "#1, #3, " with
        // checkedBoxes at 2.
        final int count = dialog.categoryBoxes.size();
        final StringBuilder builder = new StringBuilder();
        int checkedBoxes = 0;
        for(int i=0; i < count; i++) {
            if(dialog.categoryBoxes.get(i).isChecked()) {
                builder.append("#").append(String.valueOf(i + 1)).append(", ");
                checkedBoxes ++;
            }
        }
        final String preference;
        // Twelve is the length of categoryIds, so this branch means every box is ticked, and the
        // caller gets "0" instead of twelve entries.
        if(checkedBoxes == 12) {
            preference = "0";
            Preferences.putInt("PREFERENCE_MATCH_CATEGORY_COUNT", checkedBoxes, AppUtils.getContext());
        } else {
            preference = builder.toString();
            // With nothing checked, the result is the empty string and the stored count keeps its
            // old value; CategoryDoneClickListener treats that as nothing to save.
            if (checkedBoxes!=0) {
                Preferences.putInt("PREFERENCE_MATCH_CATEGORY_COUNT", checkedBoxes, AppUtils.getContext());
            }
        }
        return preference;
    }

    /**
     * Package-visible so CategoryDoneClickListener can call it after dismissing; null when the
     * fragment was not built through newInstance.
     */
    DialogInterface.OnClickListener okListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean ready = false;
    /**
     * Set to the fragment whose onCreateDialog ran most recently, or lazily to a fresh dialog by
     * getInstance; CategoryDoneClickListener dismisses through it.
     */
    private static volatile CategoryDialog instance;
    CheckBox allCheckBox;
    /**
     * Starts true and is changed by both checkbox listeners. CategoryAllCheckedListener clears the
     * category boxes on uncheck only while this is true.
     */
    boolean allChecked = true;
    /**
     * Index i holds the view id of category i+1; the restore loop, saveCategorySelection and both
     * listeners all rely on this order.
     */
    int[] categoryIds = new int[]{
            R.id.CB_CATEGORY_DIALOG_CATEGORY_1,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_2,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_3,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_4,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_5,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_6,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_7,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_8,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_9,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_10,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_11,
            R.id.CB_CATEGORY_DIALOG_CATEGORY_12
    };

    ArrayList<CheckBox> categoryBoxes = new ArrayList<CheckBox>();

    /**
     * Either listener may be null, because onDismiss and CategoryDoneClickListener check them
     * before use.
     */
    public static CategoryDialog newInstance(DialogInterface.OnClickListener okListener, DialogInterface.OnDismissListener dismissListener) {
        final CategoryDialog dialog = new CategoryDialog();
        dialog.okListener = okListener;
        dialog.dismissListener = dismissListener;
        return dialog;
    }

    /**
     * Double-checked creation on the volatile field. Once some dialog's onCreateDialog has run,
     * this returns that dialog rather than a new one.
     */
    public static CategoryDialog getInstance() {
        if(null == instance) {
            synchronized (CategoryDialog.class) {
                if(null == instance) {
                    instance = new CategoryDialog();
                }
            }
        }
        return instance;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if(this != null) {
            // Publishes this fragment so getInstance, used by CategoryDoneClickListener, reaches
            // the dialog being built here.
            instance = this;
        }
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater layout = getActivity().getLayoutInflater();
        final View dialogView = layout.inflate(R.layout.layout_dialog_category, null);
        dialogBuilder.setView(dialogView);
        dialogView.findViewById(R.id.TV_CATEGORY_DIALOG_DONE).setOnClickListener(new CategoryDoneClickListener(this));
        //PREPARE ALL BOX
        allCheckBox = (CheckBox) dialogView.findViewById(R.id.CB_CATEGORY_DIALOG_ALL);
        allCheckBox.setOnCheckedChangeListener(new CategoryAllCheckedListener(this, dialogView));
        //PREPARE OTHER BOXES
        final CheckBox.OnCheckedChangeListener itemListener = new CategoryItemCheckedListener(this, dialogView);
        for(int i=0, count = categoryIds.length; i < count; i++) {
            // The box is looked up a second time on the next line for its listener; both lookups
            // return the view stored in categoryBoxes.
            categoryBoxes.add((CheckBox) dialogView.findViewById(categoryIds[i]));
            ((CheckBox) dialogView.findViewById(categoryIds[i])).setOnCheckedChangeListener(itemListener);
        }
        //RESTORE PREVIOUS SELECTED CATEGORIES
        String selectedCategories = Preferences.getString("PREFERENCE_MATCH_CATEGORY", AppUtils.getContext());
        // A missing preference is treated as all categories and written back as "0", so later
        // reads find a value.
        if (selectedCategories == null) {
            selectedCategories = "0";
            Preferences.putString("PREFERENCE_MATCH_CATEGORY", selectedCategories, AppUtils.getContext());
        }
        if (!AppUtils.isEmpty(selectedCategories)) {
            for(int i=0, count = categoryIds.length; i < count; i++) {
                // Matching "#n," with its comma keeps "#1," from matching stored "#10, ", "#11, "
                // or "#12, ".
                if (selectedCategories.contains("#" + (i + 1) + ",")) {
                    // Each setChecked fires CategoryItemCheckedListener. It recounts the boxes,
                    // ticks the all box once all twelve are checked, and updates the stored count.
                    categoryBoxes.get(i).setChecked(true);
                }
            }
            // The saved value "0" stands for every category, and no "#n," entry matched it above,
            // so all twelve boxes are ticked here.
            if (selectedCategories.equals("0")) {
                for(int i=0, count = categoryIds.length; i < count; i++) {
                    categoryBoxes.get(i).setChecked(true);
                }
            }
        }
        final Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Reports start here and stop in onStop to GoogleAnalytics, bracketing the time the dialog
        // is visible.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) getActivity()).reportActivityStart(getActivity());

        if (getDialog() != null)
        {
            // Top-start gravity with y set to the action-bar height puts the dialog just below the
            // bar on the leading side.
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
            wmlp.y = (int) getResources().getDimension(R.dimen.actionbar_height);
            getDialog().getWindow().setAttributes(wmlp);
            // The 320dp width is converted to pixels for the screen density, for example 640px at
            // density 2.
            float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.f, getResources().getDisplayMetrics());
            getDialog().getWindow().setLayout((int) w, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's listener runs before the fragment's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

}
