/*
 * Opens a two-item category picker whose choice is delivered to
 * AdminPhotoConfirmFragment.onItemClick.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.dialogs.ConfirmDialog;

final class CategoryClickListener2 implements View.OnClickListener {
    final AdminPhotoConfirmFragment fragment;

     CategoryClickListener2(AdminPhotoConfirmFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void onClick(View v) {
        ConfirmDialog.AlertDialogBuilder dialogBuilder = new ConfirmDialog.AlertDialogBuilder(this.fragment.context);
        String[] strItems = new String[]{"페이스북", "유저업로드"};

        AdminPhotoConfirmFragment fragment = this.fragment;
        dialogBuilder.arguments.putCharSequenceArray("items", strItems);
        dialogBuilder.setListener("itemsListener", fragment);

        // onItemClick checks the "SELECT" tag before applying the choice. The item order must
        // match its index-to-category mapping (index plus one).
        dialogBuilder.create().show(fragment.getFragmentManager(), "SELECT");
    }
}
