/*
 * Runs the gem purchase screen on top of the billing helper and the server API. onCreateView turns
 * loading on and starts billing setup. After requestInit fetches the preset, InitCallback stores
 * the item list and queries owned purchases. PurchaseVerifyCallback then either consumes one of
 * them or moves on to a full query through queryAllSkus. Purchases reach the server through
 * verifyPurchase (postPurchase) or retryPurchase (postConsume), and showRetryAlert's button
 * re-posts a purchase rebuilt from preferences in onPositive. The static helpers take the fragment
 * explicitly so the package's handler classes can drive it, sharing items, billing, selection,
 * loading and restoring.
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
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.InAppItem;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONException;

public final class GemFragment extends ActionBarFragment implements ConfirmDialog.DialogListener
{
  ArrayList<InAppItem> items;
  com.androidquery.AQuery aq;
  Context context;
  InAppItem selectedItem;
  BillingHelper billing;
  int selectedIndex = 0;
  /**
   * Cached copy of the stored developer verification key, refreshed by isVerifiedPurchase whenever
   * a purchase carries a payload.
   */
  String verificationKey = "";

  public boolean loading = false;
  boolean restoring = false;
  /**
   * Each listener is built once with this fragment. InitCallback queries inventory with
   * onPurchaseFinished, PurchaseVerifyCallback consumes with onBillingResult, and queryAllSkus
   * queries with onSelectListener.
   */
  BillingHelper.InventoryListener onPurchaseFinished = new PurchaseVerifyCallback(this);
  BillingHelper.OnIabPurchaseFinishedListener onPurchaseStateChanged = new PurchaseFinishedHandler(this);
  BillingHelper.ConsumeFinishedListener onBillingResult = new ConsumeFinishedHandler(this);
  BillingHelper.ConsumeFinishedListener onBillingError = new HackConsumeFinishedHandler(this);
  int count = 0;
  private BillingHelper.MultiConsumeFinishedListener onConsumeListener = new MultiConsumeFinishedHandler(this);
  BillingHelper.InventoryListener onSelectListener = new InventoryQueryHandler(this);
  private View.OnClickListener buyClickListener = new BuyButtonClickListener(this);

  // Marks the item at the given position as selected and shows only its check mark
  static void setSelectItem( GemFragment fragment, AdapterView view, int position )
  {
    int index = 0;
    fragment.selectedIndex = position;
    fragment.selectedItem = ( InAppItem ) view.getItemAtPosition( position );
    int itemCount = view.getAdapter().getCount();
    try
    {
      // getChildAt only sees rows currently laid out. Any exception, such as a null row when the
      // adapter holds more items than are on screen, stops the update and is logged at priority 6,
      // Android's error level.
      for( ; index < itemCount; index++ )
      {
        ( ( RelativeLayout ) view.getChildAt( index ) ).getChildAt( 4 ).setVisibility( View.GONE );
      }
      ( ( RelativeLayout ) view.getChildAt( position ) ).getChildAt( 4 ).setVisibility( View.VISIBLE );
    }
    catch( Exception e )
    {
      Crashlytics.log( 6, "Comet", "#26, setSelectItem : " + e.getMessage() );
    }
  }

  // A purchase passes when its payload is empty or matches the stored developer verification key
  static boolean isVerifiedPurchase( GemFragment fragment, Purchase purchase )
  {
    String _sku = purchase.developerPayload;
    boolean isPass;
    if( !AppUtils.isEmpty( _sku ) )
    {
      // The key is re-read from preferences on each check and compared ignoring case, so a payload
      // "AbC" passes against a stored "abc".
      fragment.verificationKey = Preferences.getString( "PREFERENCE_DEVELOPER_VERIFICATION", fragment.context );
      isPass = _sku.equalsIgnoreCase( fragment.verificationKey );
    }
    else
    {
      isPass = true;
    }
    return isPass;
  }

  /**
   * Static entry point so handler classes in the package can reach the private verifyPurchase.
   */
  static void verifyPurchase( GemFragment fragment, Purchase purchase )
  {
    fragment.verifyPurchase( purchase );
  }

  static void retryPurchase( GemFragment fragment, Purchase purchase )
  {
    // Sends a consumed purchase's original JSON and signature to the consume endpoint for the current
    // user.
    ApiClient.getInstance().postConsume( AppUtils.getUserInfo().userId, purchase.originalJson, purchase.signature, new PostConsumeResultListener( fragment, purchase ) );
  }

  static void queryAllSkus( GemFragment fragment )
  {
    ArrayList<String> allSkus = new ArrayList<>();
    // Product ids are gathered in item order. PurchaseVerifyCallback checks items and billing for
    // null before calling this.
    int size = fragment.items.size();
    for( int k = 0; k < size; k++ )
    {
      allSkus.add( fragment.items.get( k ).productId );
    }
    fragment.billing.queryInventory( allSkus, fragment.onSelectListener );
  }

  static void requestInit( GemFragment fragment )
  {
    // The preset reply goes to InitCallback, which uses the billing helper created in
    // onCreateView.
    ApiClient.getInstance().getPreset( new InitCallback( fragment ) );
  }

  private void verifyPurchase( Purchase purchase )
  {
    // PostPurchaseResultListener is handed the same purchase alongside the server reply.
    ApiClient.getInstance().postPurchase( AppUtils.getUserInfo().userId, purchase.originalJson, purchase.signature, new PostPurchaseResultListener( this, purchase ) );
  }

  @Override
  public final void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    // Reports a screen view named "GEMS".
    tracker = ( ( PeepApplication ) getActivity().getApplication() ).getTracker();
    tracker.set( "&cd", "GEMS" );
    tracker.send( new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build() );
  }

  @Override
  public final View onCreateView( LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState )
  {

    // Only the layout is cached. context, aq, the loading state and a fresh billing setup are
    // redone on every view creation.
    if( rootView == null )
    {
      rootView = inflater.inflate( R.layout.layout_gem, container, false );
    }
    context = getActivity().getApplicationContext();
    aq = new com.androidquery.AQuery( getActivity(), this.rootView );
    setLoading( true );

    billing = super.getBillingHelper();
    billing.startSetup( new SetupFinishedHandler( this ) );

    rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK_TEXT).setSelected(true);
    // The toolbar OK view and BTN_GEM_BUY share one BuyButtonClickListener, so both run the same
    // handler.
    rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK_TEXT).setOnClickListener(buyClickListener);
    aq.id( R.id.BTN_GEM_BUY ).clicked(buyClickListener);

    setupToolbar(100003, ContentTypes.ContentType.Post, getString(R.string.index_buy_gem_title));
    return rootView;
  }

  final void setLoading( boolean on )
  {
    loading = on;
    rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK_TEXT).setEnabled(true);
    // While loading is on, the buy button is disabled and the loading overlay and spinner show;
    // setLoading(false) reverses this.
    aq.id(R.id.BTN_GEM_BUY).getView().setEnabled(!loading);
    aq.id( R.id.RL_GEM_LOADING ).visibility( loading ? View.VISIBLE : View.GONE );
    aq.id( R.id.PRO_GEM_PROGRESSBAR ).visibility( loading ? View.VISIBLE : View.GONE );
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);
    // The billing helper gets first chance at the result, and only results it does not handle
    // reach super. While billing is null, nothing is passed on.
    if (billing != null && !billing.handleActivityResult(requestCode, resultCode, data))
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    if (billing != null)
    {
      // Nulled after dispose so onActivityResult stops routing results to the disposed helper.
      billing.dispose();
      billing = null;
    }
  }

  @Override
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try
    {
      adapterCallback = (AdapterCallback) activity;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
    }
  }

  @Override
  public final void onPositive(ConfirmDialog dialog) {
    // Retry path: the purchase is rebuilt from three values stored in preferences and posted
    // again. If any value is null, nothing is sent and the loading state is left as it is.
    String m_itemType = Preferences.getString("PREFERENCE_PURCHASE_ITEM_TYPE", context);
    String m_originJson = Preferences.getString("PREFERENCE_PURCHASE_ORIGIN_JSON", context);
    String m_signature = Preferences.getString("PREFERENCE_PURCHASE_SIGNATURE", context);

    if(m_itemType != null && m_originJson != null && m_signature != null) {
      try {
        Purchase p = new Purchase(m_itemType, m_originJson, m_signature);
        verifyPurchase(p);
      } catch (JSONException e) {
        // A stored JSON that fails to parse is only printed, and the loading state is unchanged.
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void onNegative(ConfirmDialog dialog)
  {
    // Declining the retry just clears the loading state.
    setLoading(false);
  }

  @Override
  public final void onNeutral() {

  }

  static void showRetryAlert(GemFragment fragment, String message)
  {
    try
    {
      // The fragment supplies both the context and the dialog listener. Any failure while building
      // or showing the dialog is logged instead of thrown.
      ConfirmDialog.AlertDialogBuilder alert = new ConfirmDialog.AlertDialogBuilder( fragment.context );
      alert.setMessage(message);
      // Not cancelable, so the only exit is the try-again button, which calls back into
      // onPositive.
      alert.setCancelable( false );
      alert.setPositiveButton(R.string.network_btn_try_again, fragment);
      alert.show(AppUtils.getFragmentManager(), "Dialog");
    }
    catch( Exception e )
    {
      Crashlytics.log( 6, "Comet", "alert : " + e.getMessage() );
    }
  }
}
