/*
 * Base fragment that sets up the shared toolbar inside rootView for a given content type,
 * refreshes its badge counters from stored preferences, and handles back presses, dialogs,
 * analytics and billing setup for subclasses. Subclasses must assign rootView before calling
 * setupToolbar, updateActionBarSelection or updateBadges, because each of these does nothing while
 * rootView is null. One ActionBarClickListener bound to this fragment receives every toolbar
 * click. onStart and onStop bracket Google Analytics activity reporting, and trackPurchase sends
 * an ecommerce screen-view hit through the application's tracker.
 */
package com.galrolor.peepapp.Fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.Data.ContentTypes.ContentType;
import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

public abstract class ActionBarFragment extends Fragment {
    protected AdapterCallback adapterCallback;
    /**
     * Application context assigned in onCreate and used for toasts, preferences and dialogs; it is
     * null until onCreate runs.
     */
    protected Context context;
    /**
     * Replaced on every getBillingHelper call.
     */
    private BillingHelper billingHelper;
    protected TabLayout tabLayout;
    protected View rootView;

    /**
     * Created once per fragment, so every toolbar button wired in setupToolbar shares this
     * listener.
     */
    private View.OnClickListener clickListener = new ActionBarClickListener(this);

    protected Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taking the application context keeps the stored reference independent of the activity's
        // lifetime, but getActivity must be non-null here.
        context = getActivity().getApplicationContext();
        // The message is built but never logged.
        StringBuilder logMessage = new StringBuilder("OnCreateView - ");
        logMessage.append(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the hosting activity, not the fragment, so each fragment start counts as an
        // activity start.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    /**
     * Builds a new BillingHelper on every call and overwrites the field, so a caller should keep
     * the returned instance instead of calling again.
     */
    protected final BillingHelper getBillingHelper() {
        String key = "MIIBIjANBtr2+89a3fd1/shgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlt25rnt2Cn07vFld5zi5xvh3zwHzWf4612BP9bgxSzK";
        String key1 = "Pygr0SBZPs3hcb4ukYLkktr+g1145aD8f/4sh13REqtrpmmsDSE8NnPJZcMBP1sinB1OJRATTu4t/Rw+65SLzGM1ljFvLwYcGzl";
        String key2 = "LDiqRJ+p6WCaxEb0p+OWDjtVyazvMjAZTcFaltr9+df25/s3A3fp5f1VWgED2ZIRecH4J+UhVeHmTLquDFOZC7c7WH7LO8VtTmXl+BqtjZIrT5j";
        String key3 = "9AZ360sOMpnLMBNOWDjm//B3wQeRh8hX2MgPcI/A3+txr28H34+23/sh8ctH1NSEkdhliaCCj5Wi1VzwD6uCTTo1jFp";
        String key4 = "pdQnaZc9uxF9/mfk5dyDRmJ87JfkYvMTtr3+834lg/d3sjm/aafhklGfMg3PcI/A3;fgksh5eYJlXaf9LdSI3uwIDAQAB";
        // Each of these checks only shows a toast when a part lacks the expected substring;
        // execution continues and the key is still assembled.
        if (!key.contains("QEFAAOCAQ8AMIIBCgKCAQE")) {
            Toast.makeText(context, "Invalid Key", Toast.LENGTH_SHORT).show();
        }
        if (!key1.contains("1145aD8f/4sh13RE")) {
            Toast.makeText(context, "Invalid Key", Toast.LENGTH_SHORT).show();
        }
        if (!key2.contains("5/s3A3fp5f1VWgED2ZIRecH4J")) {
            Toast.makeText(context, "Invalid Key", Toast.LENGTH_SHORT).show();
        }
        if (!key3.contains("/A3+txr28H34+23/sh8ctH1NSEk")) {
            Toast.makeText(context, "Invalid Key", Toast.LENGTH_SHORT).show();
        }
        if (!key4.contains("7JfkYvMTtr3+834lg/d3sjm/aafhk")) {
            Toast.makeText(context, "Invalid Key", Toast.LENGTH_SHORT).show();
        }
        // The package comparison ignores case, and a mismatch also only produces a toast.
        if (!context.getPackageName().equalsIgnoreCase("com.withplay.comet")) {
            Toast.makeText(context, "Invalid Package", Toast.LENGTH_SHORT).show();
        }

        // The public key is assembled from a head and a tail of each part above.
        String base64EncodedPublicKey = key.substring(0, 9) + key.substring(23, key.length())
                + key1.substring(0, 21) + key1.substring(38, key1.length())
                + key2.substring(0, 37) + key2.substring(55, key2.length())
                + key3.substring(0, 42) + key3.substring(57, key3.length())
                + key4.substring(0, 32) + key4.substring(71, key4.length());

        // The key passed here is the spliced string; for the first part, characters 0 to 8 are
        // kept and 9 to 22 are dropped, so changing any part's length or any cut index changes the
        // resulting key.
        billingHelper = new BillingHelper(context, base64EncodedPublicKey);
        return billingHelper;
    }

    /**
     * Shows a single-button message dialog unless the fragment is detached or being removed, in
     * which case it returns without showing anything.
     */
    final void showDialog(String message) {
        if (isDetached() || isRemoving()) {
            return;
        }

        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(context);
        builder.setMessage(message);
        builder.arguments.putInt("autoClose", 0);
        builder.setSingleButton();

        builder.show(AppUtils.getFragmentManager(), "Dialog");
        // The lookup runs after the dialog is shown and checks the activity-level container, not
        // this fragment.
        Fragment currentFragment = AppUtils.getFragmentManager().findFragmentById(R.id.container);
        // Any exception from this check is logged to Crashlytics and swallowed; the dialog has
        // already been shown by then.
        try {
            if ((currentFragment instanceof GemFragment
                    || currentFragment instanceof VipFragment)
                    && currentFragment.isVisible()) {
                // A Handler created with no arguments binds to the calling thread's looper, so
                // this method must run on a thread that has one, normally the main thread; the
                // back stack is popped 1200 ms later.
                final Handler handler = new Handler();
                final Runnable runnable = new PopBackStackRunnable(this);
                handler.postDelayed(runnable, 1200);
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "Comet", "alert : " + e.getMessage());
        }
    }

    /**
     * Unlike showDialog there is no detached or removing check, and the positive button is handled
     * by the MainActivity instance.
     */
    public final void showNeedUploadDialog() {
        final ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(context);
        builder.setTitle(R.string.common_alert);
        builder.setMessage(R.string.need_post);
        builder.setPositiveButton(R.string.index_post_photo, MainActivity.getInstance());
        builder.show(AppUtils.getFragmentManager(), "DIALOG_NEED_UPLOAD_PHOPTO");
    }

    /**
     * Records screenId on MainActivity, then makes visible the views for the given content type.
     * Comparison uses == because enum constants are singletons. No branch hides views that an
     * earlier call showed, apart from Hide hiding the whole toolbar layout, and a type not listed
     * leaves the toolbar unchanged.
     */
    protected final void setupToolbar(int screenId, Enum contentType, String title) {
        if (rootView != null) {
            // The message is built but never logged.
            StringBuilder logMessage = new StringBuilder("Setup TOOL BAR : ");
            logMessage.append(screenId);
            logMessage.append(", ");
            logMessage.append(contentType);
            logMessage.append(", ");
            logMessage.append(title);
            // Set before branching, so currentScreen updates even for Hide or an unlisted type.
            MainActivity.getInstance().currentScreen = screenId;

            if (ContentType.Normal == contentType) {
                rootView.findViewById(R.id.layout_toolbar).setBackgroundResource(R.color.color_actionbar);
                rootView.findViewById(R.id.RL_ACTIONBAR_NORMALBOX).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.IB_ACTIONBAR_TOGGLESIDEBAR).setOnClickListener(clickListener);
                rootView.findViewById(R.id.IB_ACTIONBAR_NORMALBOX_USERLIST_MAIN).setOnClickListener(clickListener);
                rootView.findViewById(R.id.RL_ACTIONBAR_NORMALBOX_LIKEDYOU).setOnClickListener(clickListener);
                rootView.findViewById(R.id.RL_ACTIONBAR_NORMALBOX_MESSAGE).setOnClickListener(clickListener);

                rootView.findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
            } else if (ContentType.Text == contentType) {
                rootView.findViewById(R.id.layout_toolbar).setBackgroundResource(R.color.color_actionbar);
                rootView.findViewById(R.id.RL_ACTIONBAR_TEXTBOX).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.IB_ACTIONBAR_BACK).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.IB_ACTIONBAR_BACK).setOnClickListener(clickListener);

                rootView.findViewById(R.id.TV_ACTIONBAR_TEXT).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.TV_ACTIONBAR_TEXT)).setText(title);

                rootView.findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
            } else if (ContentType.Profile == contentType) {
                // Profile sets the shadow background on the text box rather than on layout_toolbar
                // and shows no title text.
                rootView.findViewById(R.id.RL_ACTIONBAR_TEXTBOX).setBackgroundResource(R.drawable.actionbar_bg_shadow);
                rootView.findViewById(R.id.RL_ACTIONBAR_TEXTBOX).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.IB_ACTIONBAR_BACK).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.IB_ACTIONBAR_BACK).setOnClickListener(clickListener);

                rootView.findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
            } else if (ContentType.Chat == contentType) {
                rootView.findViewById(R.id.layout_toolbar).setBackgroundResource(R.color.color_actionbar);
                rootView.findViewById(R.id.RL_ACTIONBAR_TEXTBOX).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.IB_ACTIONBAR_BACK).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.IB_ACTIONBAR_BACK).setOnClickListener(clickListener);

                rootView.findViewById(R.id.TV_ACTIONBAR_TEXT).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.IB_ACTIONBAR_CHAT).setVisibility(View.VISIBLE);

                ((TextView) rootView.findViewById(R.id.TV_ACTIONBAR_TEXT)).setText(title);
                rootView.findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
            } else if (ContentType.Post == contentType) {
                rootView.findViewById(R.id.layout_toolbar).setBackgroundResource(R.color.color_actionbar);
                rootView.findViewById(R.id.RL_ACTIONBAR_TEXTBOX).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.IB_ACTIONBAR_BACK).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.IB_ACTIONBAR_BACK).setOnClickListener(clickListener);

                rootView.findViewById(R.id.TV_ACTIONBAR_TEXT).setVisibility(View.VISIBLE);

                // Screen id 100003 gets the text variant of the post confirm button; every other
                // id gets the icon variant.
                if (screenId == 100003) {
                    rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK_TEXT).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setVisibility(View.VISIBLE);
                }

                ((TextView) rootView.findViewById(R.id.TV_ACTIONBAR_TEXT)).setText(title);
                rootView.findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
            } else if (ContentType.Hide == contentType) {
                // Only the container is hidden, so its children keep whatever visibility they had
                // for the next setup call.
                rootView.findViewById(R.id.layout_toolbar).setVisibility(View.GONE);
            }
        }
    }

    public final void hideShadow() {
        // The shadow view is null-checked because a layout may not contain it.
        if (rootView != null && rootView.findViewById(R.id.IV_ACTIONBAR_SHADOW) != null) {
            rootView.findViewById(R.id.IV_ACTIONBAR_SHADOW).setVisibility(View.GONE);
        }
    }

    /**
     * Clears all three selections first so exactly one is selected for ids 100001, 100022 and
     * 100030, and none for any other id.
     */
    protected final void updateActionBarSelection(int currentScreen) {
        if(rootView != null) {
            rootView.findViewById(R.id.IB_ACTIONBAR_NORMALBOX_USERLIST_MAIN).setSelected(false);
            rootView.findViewById(R.id.IB_ACTIONBAR_LIKEDYOU).setSelected(false);
            rootView.findViewById(R.id.IB_ACTIONBAR_NORMALBOX_MESSAGE).setSelected(false);

            switch (currentScreen) {
                case 100001:
                    rootView.findViewById(R.id.IB_ACTIONBAR_NORMALBOX_MESSAGE).setSelected(true);
                    break;
                case 100022:
                    rootView.findViewById(R.id.IB_ACTIONBAR_LIKEDYOU).setSelected(true);
                    break;
                case 100030:
                    rootView.findViewById(R.id.IB_ACTIONBAR_NORMALBOX_USERLIST_MAIN).setSelected(true);
                    break;
            }
        }
    }

    protected final void updateBadges() {
        if(rootView != null) {
            // The activity dot reflects the sum of two counters, for example 0 activity and 3
            // visitors gives 3 and shows the dot.
            int unreadActivity = Preferences.getInt("PREFERENCE_COUNTER_ACTIVITY", context) +
                    Preferences.getInt("PREFERENCE_COUNTER_VISITOR", context);

            if(unreadActivity > 0)
                rootView.findViewById(R.id.IV_ACTIONBAR_ON).setVisibility(View.VISIBLE);
            else
                rootView.findViewById(R.id.IV_ACTIONBAR_ON).setVisibility(View.GONE);

            int unreadMessages = Preferences.getInt("PREFERENCE_USERINFO_NEW_CHAT_COUNT", context);
            int likedYou = Preferences.getInt("PREFERENCE_COUNTER_LIKEDYOU", context);

            // Counts above 99 are capped in the text: 150 shows "99+", 42 shows "42"; zero or
            // negative counts hide the label.
            if(unreadMessages > 0) {
                rootView.findViewById(R.id.TV_ACTIONBAR_MESSAGE_COUNT).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.TV_ACTIONBAR_MESSAGE_COUNT)).setText(
                        (unreadMessages > 99)? "99+" : String.valueOf(unreadMessages));
            } else rootView.findViewById(R.id.TV_ACTIONBAR_MESSAGE_COUNT).setVisibility(View.GONE);

            if(likedYou > 0) {
                rootView.findViewById(R.id.TV_ACTIONBAR_LIKEDYOU_COUNT).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.TV_ACTIONBAR_LIKEDYOU_COUNT)).setText(
                        (likedYou > 99)? "99+" : String.valueOf(likedYou));
            } else rootView.findViewById(R.id.TV_ACTIONBAR_LIKEDYOU_COUNT).setVisibility(View.GONE);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator objectAnim;
        // Only an entering fragment using the slide-in animation gets HideOnAnimationEndListener;
        // every other case defers to the superclass, which may return null.
        if (enter && nextAnim == R.anim.slide_in_from_right_object_enter) {
            objectAnim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            objectAnim.addListener(new HideOnAnimationEndListener(this));
        } else {
            objectAnim = super.onCreateAnimator(transit, enter, nextAnim);
        }
        return objectAnim;
    }

    public final void handleBackPress() {
        // When the keyboard is visible, the back press is delayed 300 ms through
        // BackPressRunnable, which requires rootView to be non-null; otherwise it goes straight to
        // MainActivity.
        if(AppUtils.isKeyboardVisible(context, rootView)) {
            rootView.postDelayed(new BackPressRunnable(this), 300L);
        } else {
            MainActivity.getInstance().onBackPressed();
        }
    }

    /**
     * The price string is parsed as a double and divided by one million for both product price and
     * revenue, so "2990000" becomes 2.99; a non-numeric price throws NumberFormatException and a
     * null price throws NullPointerException.
     */
    protected final void trackPurchase(String orderId, Purchase purchase, InAppItem inAppItem) {
        Product productData = new Product();
        productData.setId(purchase.productId);
        productData.setName(purchase.productId);

        // The order id also fills the product category and the transaction id.
        productData.setCategory(orderId);
        productData.setPrice(Double.parseDouble(inAppItem.price) / 1000000.0D);
        productData.setCouponCode("N/A");
        productData.setQuantity(1);

        ProductAction productAction = new ProductAction("purchase");
        productAction.setTransactionId(orderId);
        productAction.setTransactionAffiliation("Google - PlayStore");
        productAction.setTransactionRevenue(Double.parseDouble(inAppItem.price) / 1000000.0D);

        HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
        hitBuilder.addProduct(productData);
        hitBuilder.setProductAction(productAction);
        // Sends through the application's tracker rather than the protected tracker field.
        Tracker tracker1 = ((PeepApplication) getActivity()
                .getApplication()).getTracker();
        // Values set with Tracker.set stay on the shared tracker for its later hits; &cd is the
        // screen name and &cu the currency code in the Measurement Protocol.
        tracker1.set("&cd", orderId);
        tracker1.set("&cu", inAppItem.currencyCode);
        tracker1.send(hitBuilder.build());
    }
}
