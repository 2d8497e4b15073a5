/*
 * An edit profile screen. onCreateView inflates the layout once, wires listeners that the
 * constructor creates, fills the spinners from string arrays and copies in the stored user info.
 * While the first language spinner is set up, two tables are built, languageIndexes and
 * languageNames. They turn the saved language string into spinner rows here and turn rows back
 * into codes in SaveProfileClickListener. Sibling listener classes reach the fragment's state
 * through package-private fields and static helpers. hasEmptyField drives both the save button's
 * selected state and the check made before saving. onAttach requires the activity to implement
 * AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.androidquery.AQuery;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class EditProfileFragment extends ActionBarFragment
	implements ConfirmDialog.DialogListener
{

	/**
	 * Each listener is built once and bound to this instance. Since rootView is kept, the same
	 * listener objects serve every view it creates.
	 */
	public EditProfileFragment()
	{
		languageRowCount = 1;
		isExiting = false;
		languageIndexes = new HashMap<String, Integer>();
		languageNames = new ArrayList<String>();
		languageSpinners = new ArrayList<Spinner>();
		bioEdit = null;
		nameEdit = null;
		hasChanged = false;
		nameWatcher = new ProfileNameWatcher(this);
		bioWatcher = new BioTextWatcher(this);
		photoClickListener = new GenderDialogClickListener(this);
		addLanguageClickListener = new IncrementClickListener(this);
		saveClickListener = new SaveProfileClickListener(this);
		heightSelectListener = new HeightSpinnerListener(this);
		bodyTypeSelectListener = new BodyTypeSpinnerListener(this);
		languageSelectListener = new LanguageSpinnerListener(this);
		purposeSelectListener = new PurposeSpinnerListener(this);
		saveResultListener = new ProfileSaveCallback(this);
		profileLoadListener = new ProfileLoadCallback(this);
	}

	/**
	 * Static bridges let listener classes in this package call private members.
	 */
	static void showLanguageRowsFor(EditProfileFragment fragment, int i)
	{
		fragment.showLanguageRows(i);
	}

	static void loadProfilePhotoFor(EditProfileFragment fragment, UserInfo userinfo)
	{
		fragment.loadProfilePhoto(userinfo);
	}

	/**
	 * Always returns true after setting hasChanged.
	 */
	static boolean markChanged(EditProfileFragment fragment)
	{
		fragment.hasChanged = true;
		return true;
	}

	// True when the name, height, body type or purpose is unset, or no language is chosen
	static boolean hasEmptyField(EditProfileFragment fragment)
	{
		// Trimming makes a name of only spaces count as empty.
		String s = fragment.query.id(R.id.ET_EDIT_PROFILE_NAME).getText().toString().trim();
		boolean flag = s == null || s.length() <= 0;
		// The bio is read but does not affect the result, so an empty bio passes.
		fragment.query.id(R.id.ET_EDIT_PROFILE_BIO).getText().toString().trim();
		// For each spinner, position 0 counts as unset.
		if (fragment.query.id(R.id.SPIN_EDIT_PROFILE_HEIGHT).getSelectedItemPosition() == 0)
			flag = true;
		if (fragment.query.id(R.id.SPIN_EDIT_PROFILE_BODY_TYPE).getSelectedItemPosition() == 0)
			flag = true;
		// All five language spinners are read even when their rows are hidden. Only all five at
		// row 0 counts as missing.
		int language1 = fragment.query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_1).getSelectedItemPosition();
		int language2 = fragment.query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_2).getSelectedItemPosition();
		int language3 = fragment.query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_3).getSelectedItemPosition();
		int language4 = fragment.query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_4).getSelectedItemPosition();
		int language5 = fragment.query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_5).getSelectedItemPosition();
		if (language1 == 0 && language2 == 0 && language3 == 0 && language4 == 0 && language5 == 0)
			flag = true;
		if (fragment.query.id(R.id.SPIN_EDIT_PROFILE_PURPOSE).getSelectedItemPosition() == 0)
			flag = true;
		return flag;
	}

	/**
	 * Returns the spinner row for a language code, or -1 when the code is unknown or the table is
	 * null.
	 */
	private int getLanguageIndex(String s)
	{
		int i;
		if (languageIndexes != null) {
			Integer integer = languageIndexes.get(s);
			if (integer != null)
				i = integer.intValue();
			else
				i = -1;
		}
		else
			i = -1;
		return i;
	}

	/**
	 * Fills a spinner from string array i and attaches the given listener. Language arrays also
	 * feed the lookup tables and languageSpinners.
	 */
	private void setupSpinner(Spinner spinner, int i, AdapterView.OnItemSelectedListener onitemselectedlistener)
	{
		ArrayAdapter<String> arrayadapter = new SpinnerItemAdapter(this, getActivity().getApplicationContext(), i);
		boolean flag;
		if (i == R.array.language)
			flag = true;
		else
			flag = false;
		String as[] = getResources().getStringArray(i);
		int j = as.length;

		for(int k = 0; k < j; k++)
		{
			String s = as[k];
			// Language entries may be "label;code"; the first language spinner builds the lookup tables
			if (flag)
				if (s != null && s.contains(";"))
				{
					// An entry of the form "Label;xx" shows "Label" and keys the table by "xx". At
					// k = 3, languageIndexes maps "xx" to 3.
					String as1[] = s.split(";");
					s = as1[0];
					// Only the first language spinner fills the tables, so the five language calls
					// add no duplicates. Each entry adds one name, so languageNames.get(k) is the
					// code for row k. This only holds if this spinner is set up first.
					if (spinner.getId() == R.id.SPIN_EDIT_PROFILE_LANGUAGE_1)
					{
						languageIndexes.put(as1[1], Integer.valueOf(k));
						languageNames.add(as1[1]);
					}
				} else
				if (spinner.getId() == R.id.SPIN_EDIT_PROFILE_LANGUAGE_1)
				{
					languageIndexes.put(s, Integer.valueOf(k));
					languageNames.add(s);
				}
			// For gender 2, row 4 of the body type list shows a different label. This needs
			// profile to be set before setupSpinner is called, as it is in onCreateView.
			if (i == R.array.body_type && k == 4 && profile.gender == 2)
				s = getResources().getString(R.string.detail_info_body_type_curvy);
			arrayadapter.add(s);
		}

		arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayadapter);
		spinner.setOnItemSelectedListener(onitemselectedlistener);
		// languageSpinners keeps call order, so index 0 is language spinner 1.
		if (flag)
			languageSpinners.add(spinner);
	}

	// Shows the extra language rows up to the given row count
	private void showLanguageRows(int i)
	{
		// Counts 0 and 1 show no extra rows, and neither do counts above 5. Rows are only ever
		// made visible here, never hidden.
		if (i != 0 && i != 1)
		{
			if (i == 2)
			{
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_2).getView().setVisibility(View.VISIBLE);
			} else
			if (i == 3)
			{
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_2).getView().setVisibility(View.VISIBLE);
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_3).getView().setVisibility(View.VISIBLE);
			} else
			if (i == 4)
			{
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_2).getView().setVisibility(View.VISIBLE);
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_3).getView().setVisibility(View.VISIBLE);
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_4).getView().setVisibility(View.VISIBLE);
			} else
			if (i == 5)
			{
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_2).getView().setVisibility(View.VISIBLE);
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_3).getView().setVisibility(View.VISIBLE);
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_4).getView().setVisibility(View.VISIBLE);
				query.id(R.id.LL_EDIT_PROFILE_LANGUAGE_5).getView().setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Clears the exiting flag before going back through the main activity.
	 */
	@Override
	public final void onPositive(final ConfirmDialog confirmdialog)
	{
		isExiting = false;
		MainActivity.getInstance().onBackPressed();
	}

	@Override
	public final void onNegative(ConfirmDialog confirmdialog)
	{
	}

	@Override
	public final void onNeutral()
	{
	}

	/**
	 * Number of language entries in the saved profile. It sets how many language rows are shown.
	 */
	int languageRowCount;
	AQuery query;
	Context context;
	Spinner heightSpinner;
	Spinner bodyTypeSpinner;
	private Spinner languageSpinner1;
	private Spinner languageSpinner2;
	private Spinner languageSpinner3;
	private Spinner languageSpinner4;
	private Spinner languageSpinner5;
	Spinner purposeSpinner;
	private long userId;
	/**
	 * Cleared before leaving the screen through the dialogs; it is public so other classes can set
	 * it.
	 */
	public boolean isExiting;
	public UserInfo profile;
	/**
	 * Language code to spinner row. It is filled only by the first language spinner's setup.
	 */
	private HashMap<String, Integer> languageIndexes;
	/**
	 * Language codes by spinner row, in the same order as the language array.
	 */
	ArrayList<String> languageNames;
	ArrayList<Spinner> languageSpinners;
	EditText bioEdit;
	EditText nameEdit;
	/**
	 * Set only through markChanged.
	 */
	boolean hasChanged;
	TextWatcher nameWatcher;
	TextWatcher bioWatcher;
	private View.OnClickListener photoClickListener;
	private View.OnClickListener addLanguageClickListener;
	private View.OnClickListener saveClickListener;
	private AdapterView.OnItemSelectedListener heightSelectListener;
	private AdapterView.OnItemSelectedListener bodyTypeSelectListener;
	private AdapterView.OnItemSelectedListener languageSelectListener;
	private AdapterView.OnItemSelectedListener purposeSelectListener;
	ApiClient.ResultCallback saveResultListener;
	public ApiClient.ResultCallback profileLoadListener;

	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// The cast fails for any activity that does not implement AdapterCallback; the
			// rethrown exception carries the activity's toString.
			adapterCallback = (AdapterCallback)activity;
			return;
		}
		catch (ClassCastException classcastexception)
		{
			throw new ClassCastException((new StringBuilder()).append(activity.toString()).append(" must implement OnSelectedListener").toString());
		}
	}

	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Records a screen view named "EDIT PROFILE" with the application's analytics tracker.
		tracker = ((PeepApplication)getActivity().getApplication()).getTracker();
		tracker.set("&cd", "EDIT PROFILE");
		tracker.send((new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()).build());
	}

	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		int i = 0;
		// The inflated view is kept, so the setup below runs once per fragment instance. The
		// toolbar setup after the block runs on every call.
		if (rootView == null)
		{
			rootView = layoutinflater.inflate(R.layout.layout_edit_profile, viewgroup, false);
			query = new AQuery(getActivity(), rootView);
			context = getActivity().getApplicationContext();
			userId = AppUtils.getUserInfo().userId;
			profile = AppUtils.getUserInfo();
			// The save button starts unselected; LanguageSpinnerListener selects it once no field
			// is empty.
			rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(false);
			rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setOnClickListener(saveClickListener);
			heightSpinner = query.id(R.id.SPIN_EDIT_PROFILE_HEIGHT).getSpinner();
			bodyTypeSpinner = query.id(R.id.SPIN_EDIT_PROFILE_BODY_TYPE).getSpinner();
			languageSpinner1 = query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_1).getSpinner();
			languageSpinner2 = query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_2).getSpinner();
			languageSpinner3 = query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_3).getSpinner();
			languageSpinner4 = query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_4).getSpinner();
			languageSpinner5 = query.id(R.id.SPIN_EDIT_PROFILE_LANGUAGE_5).getSpinner();
			purposeSpinner = query.id(R.id.SPIN_EDIT_PROFILE_PURPOSE).getSpinner();
			setupSpinner(heightSpinner, R.array.height, heightSelectListener);
			setupSpinner(bodyTypeSpinner, R.array.body_type, bodyTypeSelectListener);
			setupSpinner(purposeSpinner, R.array.purpose, purposeSelectListener);
			query.id(R.id.IV_EDIT_PROFILE_PHOTO).clicked(photoClickListener);
			query.id(R.id.IBTN_PROFILE_PHOTO_EDIT).clicked(photoClickListener);
			query.id(R.id.TV_EDIT_PROFILE_EMAIL).clicked(photoClickListener);
			query.id(R.id.TV_EDIT_PROFILE_ADD).clicked(addLanguageClickListener);
			setupSpinner(languageSpinner1, R.array.language, languageSelectListener);
			setupSpinner(languageSpinner2, R.array.language, languageSelectListener);
			setupSpinner(languageSpinner3, R.array.language, languageSelectListener);
			setupSpinner(languageSpinner4, R.array.language, languageSelectListener);
			setupSpinner(languageSpinner5, R.array.language, languageSelectListener);
			UserInfo userinfo = profile;
			loadProfilePhoto(userinfo);
			query.id(R.id.TV_EDIT_PROFILE_EMAIL).text(userinfo.email);
			query.id(R.id.ET_EDIT_PROFILE_NAME).text(userinfo.userName);
			query.id(R.id.ET_EDIT_PROFILE_BIO).text(userinfo.bio);
			// The stored type values are used directly as spinner positions.
			heightSpinner.setSelection(userinfo.heightType);
			bodyTypeSpinner.setSelection(userinfo.bodyType);
			purposeSpinner.setSelection(userinfo.purposeType);
			String s = userinfo.language;
			if (s != null)
				if (s.contains(";"))
				{
					// A saved string like "xx;yy" gives languageRowCount 2. Row 1 is set to the
					// row of "xx", row 2 to the row of "yy", and two rows are shown. An unknown
					// code passes -1 to setSelection.
					String as[] = s.split(";");
					int l = as.length;
					languageRowCount = l;
					for (; i < l; i++)
					{
						int i1 = getLanguageIndex(as[i]);
						languageSpinners.get(i).setSelection(i1);
					}

					showLanguageRows(languageRowCount);
				} else
				if (s.length() > 0)
				{
					languageRowCount = 1;
					int j = getLanguageIndex(s);
					languageSpinners.get(0).setSelection(j);
				}
			nameEdit = query.id(R.id.ET_EDIT_PROFILE_NAME).getEditText();
			bioEdit = query.id(R.id.ET_EDIT_PROFILE_BIO).getEditText();
			// The watchers are added after the fields are filled, so filling them in does not fire
			// the watchers.
			bioEdit.addTextChangedListener(bioWatcher);
			nameEdit.addTextChangedListener(nameWatcher);
			bioEdit.setOnFocusChangeListener(new BioFocusListener(this));
			nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
			// Touches on the scroll view hide the bio length counter.
			query.id(R.id.SV_PHOTO_LAYOUT).getView().setOnTouchListener(new PhotoLayoutTouchListener(this));
		}
		setupToolbar(100029, ContentTypes.ContentType.Post, getString(R.string.index_edit_profile_title));
		return rootView;
	}

	public final void onStop()
	{
		// Hides the keyboard through the bio field when the fragment stops.
		AppUtils.hideKeyboard(context, bioEdit);
		super.onStop();
	}

	private void loadProfilePhoto(UserInfo userinfo)
	{
		String s = userinfo.photoPath;
		// Without a photo path, the image view keeps whatever it already shows.
		if (!AppUtils.isEmpty(s))
		{
			// The photo is loaded from a fixed host, joined with the path returned by
			// AppUtils.getImagePath for size type 2.
			String s1 = (new StringBuilder()).append(AppUtils.IMAGE_SERVER).append(AppUtils.getImagePath(s, 2)).toString();
			// Per AQuery's image call, the two true flags turn on memory and file caching, the
			// zeros give no target width and no fallback image, and PhotoLoadCallback receives the
			// bitmap.
			query.id(R.id.IV_EDIT_PROFILE_PHOTO).image(s1, true, true, 0, 0, new PhotoLoadCallback(this));
		}
	}

}
