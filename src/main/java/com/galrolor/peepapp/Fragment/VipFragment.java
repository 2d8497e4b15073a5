/*
 * Runs the VIP purchase screen on a BillingHelper obtained from the base fragment. onCreateView
 * shows the loading overlay and starts billing setup. VipSetupListener then loads the item list,
 * fetching presets when the application has none, and queries inventory with setupListener.
 * purchaseSelectItem buys an item with a fresh random payload stored in preferences, which
 * isDeveloperPayloadMatch later checks. Purchases and consumptions are reported to the server
 * through handlePurchase and requestPostConsume, and the retry dialog's positive button resends a
 * purchase rebuilt from stored preference values.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.crashlytics.android.Crashlytics;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

/**
 * PeepApp's VipFragment.
 * public class extends ActionBarFragment implements ConfirmDialog.DialogListener, ConfirmDialog.DialogDismissListener
 */
public final class VipFragment extends ActionBarFragment implements ConfirmDialog.DialogListener, ConfirmDialog.DialogDismissListener {

    /**
     * A reference of Context object.
     */
    Context context;
    /**
     * A reference of AQuery object.
     */
    AQuery query;
    /**
     * Purchasable in-app items.
     */
    ArrayList<InAppItem> items;
    /**
     * A reference of BillingHelper object.
     */
    BillingHelper billingHelper;
    /**
     * Payload used to verify purchases.
     */
    String developerPayload = "";
    /**
     * Whether a loading indicator is shown.
     */
    public boolean loading;
    /**
     * A reference of InAppItem object.
     */
    InAppItem selectedItem;
    private int counter = 0;
    /**
     * Position of the item chosen in purchaseSelectItem, also passed to launchPurchaseFlow.
     */
    int selectedPosition = 0;
    /**
     * Set by InventoryQueryListener when it starts consuming an owned purchase.
     */
    boolean consuming = false;
    /**
     * Receives the inventory query made right after setup or after presets arrive.
     */
    BillingHelper.InventoryListener setupListener = new InventoryQueryListener(this);
    BillingHelper.ConsumeFinishedListener consumeListener = new VipConsumeFinishedListener(this);
    BillingHelper.ConsumeFinishedListener hackConsumeListener = new HackConsumeFinishedListener(this);
    /**
     * Reset to 0 by VipMultiConsumeFinishedListener for each batch; a value above 0 there triggers
     * the success dialog.
     */
    int consumedCount = 0;
    private BillingHelper.MultiConsumeFinishedListener multiConsumeListener = new VipMultiConsumeFinishedListener(this);
    /**
     * Receives requestInventory's query of the item SKUs.
     */
    BillingHelper.InventoryListener inventoryListener = new PriceQueryHandler(this);
    /**
     * Receives the outcome of launchPurchaseFlow started in purchaseSelectItem.
     */
    BillingHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishListener(this);

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PeepApplication application = (PeepApplication) getActivity().getApplication();
        tracker = application.getTracker();
        tracker.set("&cd", "VIP");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike in ActivityFragment, the query binding, context, toolbar and billing setup run on
        // every call, even when rootView is reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_peepvip_new, container, false);
        }

        query = new AQuery(getActivity(), rootView);
        context = getActivity().getApplicationContext();

        setupToolbar(100023, ContentTypes.ContentType.Text, getString(R.string.peepvip_title));

        // The overlay is shown before setup starts and stays up until a later step calls
        // setLoading(false).
        setLoading(true);
        billingHelper = super.getBillingHelper();
        // VipSetupListener continues the flow once setup reports its result.
        billingHelper.startSetup(new VipSetupListener(this));
        return rootView;
    }

    void handlePurchase(Purchase purchase) {
        // user Info Update
        ApiClient ac = ApiClient.getInstance();
        // Sends the user id with the purchase's original JSON and signature;
        // PurchaseVerifyCallback2 receives the reply along with the purchase.
        ac.postPurchase(AppUtils.getUserInfo().userId, purchase.originalJson, purchase.signature, new PurchaseVerifyCallback2(this, purchase));
    }

    /**
     * Starts the purchase flow for the item at the given list position.
     *
     * @param parent   list holding the items
     * @param position selected position
     */
    void purchaseSelectItem(AdapterView<?> parent, int position) {
        selectedPosition = position;
        selectedItem = (InAppItem) parent.getItemAtPosition(position);
        // A null item stops the purchase with a dialog and a Crashlytics log at priority 6,
        // Android's ERROR level.
        if (selectedItem == null) {
            Crashlytics.log(6, "Comet", "purchaseSelectItem : mInappInfo - null");
            showDialog("Failed initialize. try again");
        } else {
            setLoading(true);
            // A new random UUID is made for each purchase and saved before launching, so
            // isDeveloperPayloadMatch reads it back from preferences even after the fragment is
            // recreated.
            developerPayload = UUID.randomUUID().toString();
            Preferences.putString("PREFERENCE_DEVELOPER_VERIFICATION", developerPayload, context);
            billingHelper.launchPurchaseFlow(getActivity(), selectedItem.productId, selectedPosition, purchaseFinishedListener, developerPayload);
        }
    }

    /**
     * Sets the loading status and updates UI.
     *
     * @param statusLoading - loading status (true: loading, false, not loading)
     */
    protected void setLoading(boolean statusLoading) {
        loading = statusLoading;
        // The overlay is also made non-clickable while its visibility follows the flag.
        query.id(R.id.RL_PEEPVIP_PROGRESS).clickable(false).visibility(statusLoading ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_PEEPVIP_PROGRESS).visibility(!statusLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops loading and shows a message dialog with a retry button.
     *
     * @param message message to show
     */
    void showRetryAlert(String message) {
        // Loading is cleared before the dialog is built, so the overlay is hidden even if showing
        // the dialog throws.
        setLoading(false);
        try {
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(context);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setDismissListener(this);
            // The fragment is both the dismiss listener and the positive-button listener, so "Try
            // again" leads to onPositive.
            builder.setPositiveButton(R.string.network_btn_try_again, this);
            builder.show(AppUtils.getFragmentManager(), "Dialog");
        } catch (Exception e) {
            // A failure to build or show the dialog is only logged.
            Crashlytics.log(6, "Comet", "alert : " + e.getMessage());
        }
    }

    void requestInventory() {
        List<String> additionalSkuList = new ArrayList<String>();
        // items must already be loaded, since its size is read directly. Example: productIds a and
        // b produce the SKU list [a, b].
        int len = items.size();
        for (int i = 0; i < len; i++) {
            additionalSkuList.add(items.get(i).productId);
        }

        billingHelper.queryInventory(additionalSkuList, inventoryListener);
    }

    void requestPostConsume(Purchase purchase) {
        // user Info Update
        ApiClient ac = ApiClient.getInstance();
        // Reports a consumed purchase in the same form as handlePurchase; PostConsumeCallback
        // receives the reply and the purchase.
        ac.postConsume(AppUtils.getUserInfo().userId, purchase.originalJson, purchase.signature, new PostConsumeCallback(this, purchase));
    }

    /**
     * Verifies the developer payload of a purchase.
     *
     * @param p purchase to check
     * @return true if the payload is empty or matches the stored one
     */
    boolean isDeveloperPayloadMatch(Purchase p) {
        String developerPayload2 = p.developerPayload;

        // A purchase whose payload AppUtils.isEmpty treats as empty is accepted. Otherwise the
        // UUID stored by purchaseSelectItem is loaded into developerPayload and compared ignoring
        // case.
        if (!AppUtils.isEmpty(developerPayload2)) {
            String uniqueID = Preferences.getString("PREFERENCE_DEVELOPER_VERIFICATION", context);
            developerPayload = uniqueID;
            return developerPayload2.equalsIgnoreCase(developerPayload);
        } else {
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);
        // The billing helper gets the result first. It reaches the superclass only when the helper
        // exists and does not handle it; when the helper is null, nothing is passed on.
        if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is cleared after disposing, so callbacks that arrive later see null;
        // VipMultiConsumeFinishedListener checks for this.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Called when the fragment is attached to its activity.
     *
     * @param activity activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // to be sure our activity implements interface.
        try {
            // The host activity must implement AdapterCallback, or attaching fails with a
            // ClassCastException that names the activity.
            adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPositive(ConfirmDialog alertDialog) {
        String type = Preferences.getString("PREFERENCE_PURCHASE_ITEM_TYPE", context);
        String data = Preferences.getString("PREFERENCE_PURCHASE_ORIGIN_JSON", context);
        String sign = Preferences.getString("PREFERENCE_PURCHASE_SIGNATURE", context);

        // The retry only runs when all three stored values are present. A JSONException from the
        // stored JSON is printed, and then nothing is resent.
        if (type != null && data != null && sign != null) {
            try {
                Purchase purchase = new Purchase(type, data, sign);
                handlePurchase(purchase);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNegative(ConfirmDialog alertDialog) {
        // Declining only hides the overlay.
        setLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNeutral() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(ConfirmDialog alertDialog) {
    }
}
