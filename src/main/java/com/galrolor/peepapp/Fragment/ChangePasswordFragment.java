/*
 * Shows the change-password form. onCreateView wires text watchers to both fields, a focus
 * listener to the confirm field, and ChangePasswordClickListener to the OK button, which starts
 * unselected. PasswordTextWatcher selects or deselects that button as the fields match or differ,
 * while the click listener re-checks the input and sends the request. ChangePasswordApiCallback
 * reads context, adapterCallback and rootView from this fragment to report success and hide the
 * keyboard.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.ContentTypes.ContentType;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

public final class ChangePasswordFragment extends ActionBarFragment {
	
	private final int minLength = 7;
	
	private InputFilter charFilter = new PasswordCharFilter(this);
	private View.OnClickListener okClickListener = new ChangePasswordClickListener(this);
	
	private EditText passwordField;
	    
    /**
     * query, context and userId are package-private so the helper listeners and callback can read
     * them; all three are set in onCreateView, so the helpers must not run before it.
     */
    AQuery query;
    Context context;
    ApiClient.ResultCallback apiCallback = new ChangePasswordApiCallback(this);
    
    long userId;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
		tracker.set("&cd", "ChangePassword");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once, but query, context, userId and all listeners are set up
        // again on every view creation.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_change_password, container, false);
        }

        query = new AQuery(getActivity(), this.rootView);
        context = getActivity().getApplicationContext();
        
        userId = AppUtils.getUserInfo().userId;
        
        // The OK button starts unselected; the password watcher selects it only when both fields
        // hold the same non-empty text.
        this.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);

        passwordField = query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD).getEditText();
        passwordField.addTextChangedListener(passwordWatcher);

        // add listener for confirm
        query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).getEditText().addTextChangedListener(confirmWatcher);
        query.id(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON).getView().setOnFocusChangeListener(confirmFocusListener);
        
        this.rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setOnClickListener(okClickListener);
        
        setupToolbar(100016, ContentType.Post, getString(R.string.setting_menu_change_password));
        return this.rootView;
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Hides the keyboard as the view goes away, using the password field's window token.
    	hideKeyboard(passwordField);
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	try {
    		// The host activity must implement AdapterCallback; ChangePasswordApiCallback uses it
    		// to report a successful change.
    		this.adapterCallback = (AdapterCallback) activity;
    	} catch (ClassCastException e) {
    		throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
    	}
    }

    /**
     * Needs context, which is set in onCreateView, and a view still attached to a window, so that
     * its window token identifies the keyboard's target.
     */
    protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    /**
     * Field initializers run at construction, before any view exists, so this watcher is ready
     * when onCreateView attaches it.
     */
    TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    private TextWatcher confirmWatcher = new PasswordTextWatcher2(this);
    
    private View.OnFocusChangeListener confirmFocusListener = new PasswordFocusListener(this);
}
