/*
 * Runs the sign-up form: name, email, password with confirmation, a birth-year spinner and a
 * gender spinner. onCreate restores saved values and builds the linked terms text. It fills the
 * spinners and attaches listener objects that are each constructed with this activity. It also
 * switches on every notification preference. Submitting needs the OK button to be selected and
 * isInputComplete to pass; it then sends a UserInfo through ApiClient.joinUser, and
 * registerCallback handles the reply. Leaving with text in any field asks for confirmation before
 * going back to LoginActivity.
 */
package com.galrolor.peepapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.Calendar;

public class RegistUserActivity extends Activity {

	
	String 			username;
	/**
	 * Holds a spinner position; onCreate restores it with setSelection, and isInputComplete treats
	 * 0 as not chosen.
	 */
	int		 		gender;

	String			email;		
	/**
	 * Saved spinner position, used only to restore the year selection.
	 */
	int 			birthdayPosition;

	String			photo;
	String 			password;
	
	Context			context;

	/**
	 * All three must be true for isInputComplete to pass.
	 */
	boolean 		nameChecked;
	boolean 		emailChecked;
	boolean			passwordChecked;

	private Tracker tracker;
	
	/**
	 * AQuery helper.
	 */
	AQuery 			queryHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores form state after recreation; birthYear comes from the "BIRTHDAY" key, not
		// "BIRTHDAY_POSITION".
		if ( savedInstanceState != null ) {
			username 			= savedInstanceState.getString("USERNAME");
			gender 				= savedInstanceState.getInt("GENDER");
			email 				= savedInstanceState.getString("EMAIL");
			birthYear 			= savedInstanceState.getInt("BIRTHDAY");
			password 			= savedInstanceState.getString("PASSWORD");	
			birthdayPosition 	= savedInstanceState.getInt("BIRTHDAY_POSITION");
		}
		
		setContentView(R.layout.layout_regist_user);
		
		
		context 		= this.getApplicationContext();
		queryHelper		= new AQuery( this );
		genderSpinner 	= (Spinner) findViewById(R.id.SPIN_REGISTE_USER_GENDER);
		yearSpinner 	= (Spinner) findViewById(R.id.SPIN_REGISTE_USER_YEAR);

		//	Terms of user, Privacy policy..
		String termSrc 		= (String)queryHelper.id(R.id.TV_TERMS_1).getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder();
 
		String str1 		= context.getResources().getString(R.string.join_link_text_tos);
		String str2 		= context.getResources().getString(R.string.join_link_text_privacy);

		// The #1 and #2 placeholders in the layout text are swapped for the terms and privacy link
		// strings. Each substituted string is then colored and underlined at its last occurrence.
		// For example, "Agree to #1 and #2" gets spans over exactly the two inserted phrases.
		String filledStr 	= termSrc.replace("#1",str1);
		termSrc 			= filledStr.replace("#2",str2);
 
		SpannableString ss2=  new SpannableString(termSrc);
		ss2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1f1f1f)), termSrc.lastIndexOf(str1), termSrc.lastIndexOf(str1)+str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		ss2.setSpan(new UnderlineSpan(), termSrc.lastIndexOf(str1), termSrc.lastIndexOf(str1)+str1.length(), 0);
		
		ss2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1f1f1f)), termSrc.lastIndexOf(str2), termSrc.lastIndexOf(str2)+str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		ss2.setSpan(new UnderlineSpan(), termSrc.lastIndexOf(str2), termSrc.lastIndexOf(str2)+str2.length(), 0);
		
		builder.append(ss2);                         
		queryHelper.id(R.id.TV_TERMS_1).text(builder);

		queryHelper.id(R.id.TV_TERMS_1).clicked( new RegistUserClickListener(this) );
		
		//	Initializing GENDER GgeSpinner
		ArrayAdapter<String> genderAdapter = new RegistUserSpinnerAdapter(this, this);
	    String[] genders = getResources().getStringArray(R.array.gender);
	    for(int i = 0; i < genders.length; i++){
	        genderAdapter.add(genders[i]);
	    }
	    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
	    currentYear -= 18;//minimum age 18
	    
	    
	    ArrayAdapter<String> birthdayAdpater = new HintSpinnerAdapter(this,this,currentYear);	//	Birthday Gram Adpater
	    
	    // With current year Y, currentYear is Y−18 and the 52 entries run from Y−18 down to Y−69.
	    String[]	birthdays = new String[52];
	    for ( int i = 0 ; i < 52 ; ++i ) {
	    	birthdays[i]= currentYear-i+"";
	    }
	    

	    birthdayAdpater.add(String.valueOf(currentYear));	//	가장 최근년도를 추가하고 명시적으로 adpater를 상속하여 uiSetting
    	for ( int i = 0 ; i < birthdays.length; ++i ) {
    		birthdayAdpater.add(birthdays[i]);
    	}
	    
	    
	    //set the spinners adapter to the previously created one.
	    genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    birthdayAdpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	    genderSpinner.setAdapter(genderAdapter);
	    genderSpinner.setOnItemSelectedListener(spinnerListener);
	    
	    yearSpinner.setAdapter(birthdayAdpater);
	    yearSpinner.setOnItemSelectedListener(spinnerListener);

	    
	    
	    // The OK button starts unselected; clicked() only submits while it is selected, and
	    // showProgress toggles this state.
	    this.queryHelper.id( R.id.IB_ACTIONBAR_POST_OK ).getView().setSelected(false);

	    
	    //	Put onClickListeners
		this.queryHelper.id(R.id.IB_REGISTE_USER_BACK).clicked( this,"clicked" );
		this.queryHelper.id(R.id.IB_ACTIONBAR_POST_OK).clicked( this,"clicked" );
		this.queryHelper.id(R.id.IV_REGISTE_USER_EMAIL_CLOSE).clicked( this,"clicked" );
		this.queryHelper.id(R.id.TV_TERMS_1).clicked( this,"clicked" );
		this.queryHelper.id(R.id.TV_TERMS_2).clicked( this,"clicked" );
		
		((EditText)this.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).getView()).addTextChangedListener(this.passwordWatcher);
		((EditText)this.queryHelper.id(R.id.ET_REGISTE_USER_EMAIL).getView()).addTextChangedListener(this.emailWatcher);
		
		// The same focus listener goes on all four text fields and both spinners.
		this.queryHelper.id(R.id.ET_REGISTE_USER_NAME).getView().setOnFocusChangeListener( this.focusListener );
		this.queryHelper.id(R.id.ET_REGISTE_USER_NAME).getEditText().addTextChangedListener(this.nameWatcher);
		this.queryHelper.id(R.id.ET_REGISTE_USER_EMAIL).getView().setOnFocusChangeListener( this.focusListener );
		this.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD).getView().setOnFocusChangeListener( this.focusListener );
		this.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).getView().setOnFocusChangeListener( this.focusListener );
		this.queryHelper.id(R.id.SPIN_REGISTE_USER_YEAR).getView().setOnFocusChangeListener( this.focusListener );
		this.queryHelper.id(R.id.SPIN_REGISTE_USER_GENDER).getView().setOnFocusChangeListener( this.focusListener );
		
		// Every onCreate, including a restore, turns all seven notification preferences on.
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_ALL", true, this.getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_NEW_MESSAGE", true, this.getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_LIKE_ON_YOUR_PHOTO", true, this.getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_COMMENT_ON_MY_PHOTO", true, this.getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_NEW_POST", true, this.getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_LIKED_YOU_IN_MATCH", true, this.getApplicationContext());
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", true, this.getApplicationContext());
			
		
		// Saved values are pushed back into the views only when a non-empty username was restored.
		if ( !AppUtils.isEmpty(username) ) {
			this.queryHelper.id(R.id.ET_REGISTE_USER_NAME).text(username);
			this.queryHelper.id(R.id.ET_REGISTE_USER_EMAIL).text(email);
			this.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD).text(password);
			this.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).text(password);
			this.queryHelper.id(R.id.SPIN_REGISTE_USER_YEAR).setSelection(birthdayPosition);
			this.queryHelper.id(R.id.SPIN_REGISTE_USER_GENDER).setSelection(gender);
		}
		
		

		//	Get the shared global tracker and start a page view.
		tracker = ((PeepApplication) this.getApplication()).getTracker();
		
        // Set screen name.
		tracker.set("&cd", "REGISTUSER");
		// Send a screen view.
		tracker.send(
		new HitBuilders.ScreenViewBuilder()
			.build());
		
	}
	
	int 	birthYear;
	
	
	private Spinner yearSpinner;
	private Spinner genderSpinner;
	
	/**
	 * Registered through AQuery's clicked(this, "clicked"), which finds the handler by name. It
	 * must therefore stay public, keep this name and take a single View.
	 */
	public void clicked( View view ) {
		switch ( view.getId() ) {
		case R.id.IB_ACTIONBAR_POST_OK:
			// Both checks are needed: the selected state blocks resubmission while progress is
			// shown, and isInputComplete requires every validation flag plus a year and gender.
			if ( this.queryHelper.id(R.id.IB_ACTIONBAR_POST_OK).getView().isSelected() && this.isInputComplete() ) {
				
				//	If validation OK, Lets goooooo
				
				this.queryHelper.id( R.id.ET_REGISTE_USER_NAME ).getEditText().requestFocus();

				
				
				String 		userName 	= (String)this.queryHelper.id(R.id.ET_REGISTE_USER_NAME).getText().toString();
				// Needs at least two characters, untrimmed: "A" is rejected, turns the underline
				// red and shows a toast.
				if ( userName != null && userName.length() > 1 ) {
					this.queryHelper.id(R.id.IV_REGISTE_USER_NAME_LINE).image(R.color.color_black_12);
					
					this.username 	= userName;
		
					// Showing progress deselects OK and disables back, so a second tap fails the
					// isSelected check while the request runs.
					this.showProgress(true);
					
			    	ApiClient client 					= ApiClient.getInstance();
			    	UserInfo user 						= new UserInfo();
			    	
			    	user.userName 	= this.username;
					// Only the year is collected, so the date is fixed to January 1: year Y is
					// sent as "1/1/Y".
					user.birthDay 	= "1/1/"+this.birthYear;
					
					user.email 		= this.email;
					user.gender 	= this.gender;
					user.password 	= this.password;
					client.joinUser( user, this.registerCallback);
				} else {
					this.queryHelper.id(R.id.IV_REGISTE_USER_NAME_LINE).image(R.color.incorrect_red);
					AppUtils.showToast(context, this.getString(R.string.main_put_name), Toast.LENGTH_SHORT);
				}
				
				break;
			}
			else
			{
				AppUtils.showToast(this, this.getString(R.string.toast_popup_txt_ask_input_value), Toast.LENGTH_SHORT);
				break;
			}
		case R.id.IB_REGISTE_USER_BACK: {
		    // The toolbar back button asks for confirmation when any field has text; otherwise it
		    // opens LoginActivity and finishes.
		    if(hasUnsavedInput()) {
		        //should prompt users whether going back would lose all their work here

		        AlertDialog.Builder builder = new AlertDialog.Builder(RegistUserActivity.this);
		        builder.setMessage(R.string.form_filled_exit)
		        	.setPositiveButton(R.string.btn_ok, new GoToLoginListener(this))
		        	.setNegativeButton(R.string.btn_cancel, new CloseDialogListener(this))
		        	.show();
		    }
		    else {
		    	Intent intent = new Intent(this.getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				finish();
		    }
		    break;
		}
		case R.id.IV_REGISTE_USER_EMAIL_CLOSE:{
			this.queryHelper.id(R.id.ET_REGISTE_USER_EMAIL).text("");
			break;
		}
		// Opens the privacy page at the server base address in WebViewActivity; TV_TERMS_2 does
		// the same for the terms of service.
		case R.id.TV_TERMS_1:{
			//privacy
			   Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			   intent.putExtra("url", ApiClient.SERVER_ADDR + "/join/privacy");
			   startActivity(intent);
			break;
		}
		case R.id.TV_TERMS_2:{
			//terms of service
			   Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			   intent.putExtra("url", ApiClient.SERVER_ADDR + "/join/tos");
			   startActivity(intent);
			break;
		}
		default:
			break;
		}
	}



	/* Checks if user has filled in any fields,
	 * if yes, we prompt them to confirm if they really want to exit the form
	 * */
	boolean hasUnsavedInput() {
	    // Only the four text fields count; spinner choices alone do not trigger the confirmation.
	    if(this.queryHelper.id(R.id.ET_REGISTE_USER_NAME).getText().length() > 0
	            || this.queryHelper.id(R.id.ET_REGISTE_USER_EMAIL).getText().length() > 0
	                || this.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD).getText().length() > 0
	                    || this.queryHelper.id(R.id.ET_REGISTE_USER_PASSWD_CORRECT).getText().length() > 0) {
	        return true;
	    }
	    return false;
	}

	@Override
	public void onBackPressed() {
	    // Unlike the toolbar button, this uses the clear-task listener, and the direct route adds
	    // FLAG_ACTIVITY_CLEAR_TOP.
	    if(hasUnsavedInput()) {
	        //should prompt users whether going back would lose all their work here
	        
	        AlertDialog.Builder builder = new AlertDialog.Builder(RegistUserActivity.this);
	        builder.setMessage(R.string.form_filled_exit)
	        	.setPositiveButton(R.string.btn_ok, new GoToLoginClearTaskListener(this))
	        	.setNegativeButton(R.string.btn_cancel, new DismissDialogListener(this))
	        	.show();
	    }
	    else {
        	Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
			finish();
	    }
	}

	//handles birth year and gender spinner selections
    private AdapterView.OnItemSelectedListener spinnerListener = new SpinnerSelectionListener(this);
	
	private InputFilter inputFilter = new UserNameInputFilter(this);
	
	private final int ageLimit = 7;
	TextWatcher nameWatcher = new UserNameTextWatcher(this);
	   
	   private TextWatcher passwordWatcher = new PasswordTextWatcher(this);	   
	   private TextWatcher emailWatcher 	  = new EmailTextWatcher(this);
	   private View.OnFocusChangeListener focusListener = new RegistUserFocusListener(this);
	   //Callback
	ApiClient.ResultCallback registerCallback = new RegistResponseCallback(this);

	// true when a name is entered, all checks passed and birth year and gender are chosen
	boolean isInputComplete() {
		// The name is trimmed here, so whitespace alone fails, while clicked() checks the
		// untrimmed length.
		return this.queryHelper.id(R.id.ET_REGISTE_USER_NAME).getText().toString().trim().length() > 0
				&& this.nameChecked && this.emailChecked && this.passwordChecked
				&& this.birthYear != 0 && this.gender != 0;
	}

	// users without detail info go to the detail input screen first
	Intent getNextIntent(UserInfo user) {
		return user.profileUpdateFlag == 0
				? new Intent(this.getApplicationContext(), DetailInfoInputActivity.class)
				: new Intent(this.getApplicationContext(), MainActivity.class);
	}

	/**
	 * true shows the overlay and progress bar, deselects OK and disables back; false hides them,
	 * re-selects OK and re-enables back.
	 */
	final void showProgress(boolean show) {
		this.queryHelper.id( R.id.RL_REGISTE_PROGRESS ).visibility(show ? View.VISIBLE : View.GONE);
		this.queryHelper.id( R.id.PB_REGISTE_PROGRESS ).visibility(show ? View.VISIBLE : View.GONE);
		this.queryHelper.id(R.id.IB_ACTIONBAR_POST_OK).getView().setSelected(!show);
		this.queryHelper.id(R.id.IB_REGISTE_USER_BACK).enabled(!show);
	}
	
	/**
	 * Pairs with onStop to report this activity's visible lifetime to Google Analytics.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
