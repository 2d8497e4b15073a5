/*
 * Shows an AlertDialog assembled on each creation from the fragment's argument Bundle, with
 * listener objects looked up by string key. AlertDialogBuilder fills both the Bundle and a
 * key-to-object map, and create() hands them to a new fragment; onCreateDialog and onDismiss then
 * resolve each listener through findListener. Only a true flag per key lands in the arguments, so
 * a recreated dialog keeps its texts and values but takes its listeners from its target fragment
 * or activity instead.
 */
package com.galrolor.peepapp.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Alert dialog fragment built from its arguments by {@link AlertDialogBuilder}. Button, item and
 * dismiss events go to the listeners registered on the builder; the caller reads back the values
 * it stored ("intValue", "longValue", "parcelValue") through {@link #getArguments()}.
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * Listener type for the three buttons; onNeutral, unlike the other two, gets no dialog.
     */
    public interface DialogListener {
        void onPositive(ConfirmDialog dialog);

        void onNegative(ConfirmDialog dialog);

        void onNeutral();
    }

    public interface DialogItemsListener {
        void onItemClick(ConfirmDialog dialog, int which);
    }

    public interface DialogDismissListener {
        void onDismiss(ConfirmDialog dialog);
    }

    /**
     * Supplies the dialog's custom view under "customView"; onCreateDialog calls createCustomView
     * once for each dialog it builds, so a recreated dialog gets a fresh view.
     */
    public interface DialogResultListener {
        View createCustomView();
    }

    public interface KeyHandler {
        boolean handleKey();
    }

    public interface MultiChoiceKey {
    }

    /**
     * Key-to-object map filled by AlertDialogBuilder.create; it is an instance field, so it starts
     * empty in any instance the framework recreates.
     */
    final Map<String, Object> listeners = new HashMap<String, Object>();

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment from its
     * arguments.
     */
    public ConfirmDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments become an empty Bundle, so every lookup below takes its default: no
        // title, message, lists or buttons, checkedItem -1 and autoClose 0.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (args.containsKey("title")) {
            builder.setTitle(args.getCharSequence("title"));
        }
        if (args.containsKey("message")) {
            builder.setMessage(args.getCharSequence("message"));
        }

        final DialogResultListener viewFactory = findListener(DialogResultListener.class, "customView");
        if (viewFactory != null) {
            builder.setView(viewFactory.createCustomView());
        }

        final CharSequence[] items = args.getCharSequenceArray("items");
        if (items != null) {
            builder.setItems(items, new ItemsClickListener(this));
        }
        final ListAdapter adapter = findListener(ListAdapter.class, "adapter");
        if (adapter != null) {
            builder.setAdapter(adapter, new AdapterClickListener(this));
        }
        // -1 leaves no single-choice item checked; the one value serves both the text list and the
        // adapter form. "checkedItem" has no builder setter, so it comes only through the public
        // arguments Bundle.
        final int checkedItem = args.getInt("checkedItem", -1);
        final CharSequence[] singleChoiceItems = args.getCharSequenceArray("singleChoiceItems");
        if (singleChoiceItems != null) {
            builder.setSingleChoiceItems(singleChoiceItems, checkedItem, new SingleChoiceItemListener(this));
        }
        final ListAdapter singleChoiceAdapter = findListener(ListAdapter.class, "singleChoiceAdapter");
        if (singleChoiceAdapter != null) {
            builder.setSingleChoiceItems(singleChoiceAdapter, checkedItem, new SingleChoiceButtonListener(this));
        }
        final CharSequence[] multiChoiceItems = args.getCharSequenceArray("multiChoiceItems");
        if (multiChoiceItems != null) {
            // A null "checkedItems" array starts every item unchecked.
            builder.setMultiChoiceItems(multiChoiceItems, args.getBooleanArray("checkedItems"), new MultiChoiceListener(this));
        }

        // Each button appears only when its label key is present, whether or not a listener was
        // registered for it.
        if (args.containsKey("positive")) {
            builder.setPositiveButton(args.getCharSequence("positive"), new PositiveButtonListener(this));
        }
        if (args.containsKey("negative")) {
            builder.setNegativeButton(args.getCharSequence("negative"), new NegativeButtonListener(this));
        }
        if (args.containsKey("neutral")) {
            builder.setNeutralButton(args.getCharSequence("neutral"), new NeutralButtonListener(this));
        }

        final AlertDialog dialog = builder.create();
        // The key listener goes on the created dialog, and only when a KeyHandler is found under
        // "keyListener".
        final KeyHandler keyHandler = findListener(KeyHandler.class, "keyListener");
        if (keyHandler != null) {
            dialog.setOnKeyListener(new ChoiceKeyListener(this, keyHandler));
        }
        // autoClose is a delay in milliseconds read from the arguments; 0 (absent) or a negative
        // value posts nothing. For example 3000 posts the dismiss runnable 3 seconds after
        // creation, on a Handler bound to the creating thread's Looper.
        final int autoClose = args.getInt("autoClose");
        if (autoClose > 0) {
            new Handler().postDelayed(new DialogDismissRunnable(this), autoClose);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first; the "dismissListener" listener is then found by the same fallback as
        // the others.
        super.onDismiss(dialog);
        final DialogDismissListener listener = findListener(DialogDismissListener.class, "dismissListener");
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    /**
     * Returns the object registered under key if it is an instance of type. Registered objects do
     * not survive the dialog being recreated, so for a key that had one the target fragment or the
     * hosting activity is used instead when it is an instance of type.
     */
    <T> T findListener(Class<T> type, String key) {
        // Example: after a rotation the map is empty; if the arguments hold "dismissListener" =
        // true and the target fragment is no DialogDismissListener, the activity is taken, and the
        // final check yields null unless the activity implements it. A key never registered has no
        // flag and yields null.
        Object listener = listeners.get(key);
        if (listener == null && getArguments() != null && getArguments().getBoolean(key)) {
            listener = type.isInstance(getTargetFragment()) ? getTargetFragment() : getActivity();
        }
        // An object stored under the key but of another type also yields null rather than a
        // ClassCastException.
        return type.isInstance(listener) ? type.cast(listener) : null;
    }

    /**
     * Collects the dialog's texts, values and listeners; labels given as resource ids are resolved
     * with the context passed in.
     */
    public static class AlertDialogBuilder {
        private final Context context;
        public final Bundle arguments = new Bundle();
        private final Map<String, Object> listeners = new HashMap<String, Object>();
        /**
         * Applied to the fragment in create; true unless setCancelable changes it.
         */
        private boolean cancelable = true;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(int resId) {
            arguments.putCharSequence("title", context.getText(resId));
            return this;
        }

        public AlertDialogBuilder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            arguments.putCharSequence("message", message);
            return this;
        }

        /**
         * The listener gets onPositive when it implements DialogListener.
         */
        public AlertDialogBuilder setPositiveButton(int resId, Object listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public AlertDialogBuilder setPositiveButton(CharSequence label, Object listener) {
            arguments.putCharSequence("positive", label);
            // A null listener leaves only the label, since setListener ignores null.
            return setListener("positiveListener", listener);
        }

        /**
         * The listener gets onNegative when it implements DialogListener.
         */
        public AlertDialogBuilder setNegativeButton(int resId, Object listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence label, Object listener) {
            arguments.putCharSequence("negative", label);
            return setListener("negativeListener", listener);
        }

        /**
         * Adds a single OK button that only closes the dialog.
         */
        public AlertDialogBuilder setSingleButton() {
            // No listener key is set here, so findListener finds nothing for "positiveListener"
            // unless setListener stored one under that key.
            arguments.putCharSequence("positive", context.getText(android.R.string.ok));
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setDismissListener(DialogDismissListener listener) {
            return setListener("dismissListener", listener);
        }

        /**
         * Registers listener under key, one of "positiveListener", "negativeListener",
         * "neutralListener", "itemsListener", "adapterListener", "singleChoiceListener",
         * "multiChoiceListener", "dismissListener", "keyListener", "customView" (a
         * DialogResultListener), "adapter" or "singleChoiceAdapter" (a ListAdapter).
         */
        public AlertDialogBuilder setListener(String key, Object listener) {
            // A null listener is neither stored nor flagged. The true flag in the arguments is
            // what survives recreation and lets findListener fall back to the target fragment or
            // activity.
            if (listener != null) {
                listeners.put(key, listener);
                arguments.putBoolean(key, true);
            }
            return this;
        }

        public AlertDialogBuilder setValue(int value) {
            // Each setter overwrites its key, so a second setValue(int) replaces the first.
            arguments.putInt("intValue", value);
            return this;
        }

        public AlertDialogBuilder setValue(long value) {
            arguments.putLong("longValue", value);
            return this;
        }

        public AlertDialogBuilder setData(Parcelable data) {
            arguments.putParcelable("parcelValue", data);
            return this;
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.setArguments(arguments);
            dialog.setCancelable(cancelable);
            // putAll copies the map entries, so listeners registered on the builder afterwards do
            // not reach this dialog.
            dialog.listeners.putAll(listeners);
            return dialog;
        }

        public void show(FragmentManager manager, String tag) {
            // Each call builds a new dialog from the builder's current state.
            create().show(manager, tag);
        }
    }
}
