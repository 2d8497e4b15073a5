/*
 * Collects three profile choices (height, body type and purpose) through spinners filled from
 * string arrays. The two confirm buttons show as selected only once all three are chosen. The
 * index fields, where 0 means nothing chosen, are what updateOkButtonState checks. The back,
 * confirm and spinner listeners are separate classes that receive this activity. getLanguageCode
 * builds a language tag from the default locale.
 */
package com.galrolor.peepapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.androidquery.AQuery;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.Locale;

public class DetailInfoInputActivity extends Activity
{
	/**
	 * Selected positions, where 0 counts as not chosen. Only a nonzero value in all three enables
	 * the confirm buttons.
	 */
	int heightIndex = 0, bodyTypeIndex = 0, purposeIndex = 0;
    AQuery query;

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_detail_info_activity);
        setTheme(R.style.Base_Theme_AppCompat_Light);

        query = new AQuery(this);
        query.id(R.id.IB_DETAIL_INFO_BACK).clicked(backListener);
        // Both confirm buttons start unselected; only updateOkButtonState turns them on.
        query.id(R.id.IB_DETAIL_INFO_OK).clicked(okListener).getView().setSelected(false);
        query.id(R.id.BTN_DETAIL_INFO_START_PEEP).clicked(okListener).getView().setSelected(false);

        Spinner heightSpinner = query.id(R.id.SPIN_DETAIL_INFO_HEIGHT).getSpinner();
        Spinner bodyTypeSpinner = query.id(R.id.SPIN_DETAIL_INFO_BODY_TYPE).getSpinner();
        Spinner purposeSpinner = query.id(R.id.SPIN_DETAIL_INFO_PURPOSE).getSpinner();

        populateSpinner(heightSpinner, R.array.height, heightListener);
        populateSpinner(bodyTypeSpinner, R.array.body_type, bodyTypeListener);
        populateSpinner(purposeSpinner, R.array.purpose, purposeListener);

        //analytics
        Tracker t = ((PeepApplication) getApplication()).getTracker();
        t.set("&cd", "DETAILS_INFO");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}


	private void populateSpinner(Spinner spinner, int id, AdapterView.OnItemSelectedListener listener)
	{
        // The adapter is handed the array id, and the loop below adds each entry to it.
        ArrayAdapter<String> adapter = new HintSpinnerAdapter2(this, getApplicationContext(), id);


        String str[] = getResources().getStringArray(id);

        for(int i=0; i<str.length; i++)
        {
            String s = str[i];

            UserInfo userInfo = AppUtils.getUserInfo();

            // For body type, entry 4 is replaced by the curvy string when the current user's
            // gender is 2; other entries and arrays are added unchanged.
            if(id == R.array.body_type && i == 4)
            {
                if (userInfo.gender == 2)
                    s = getResources().getString(R.string.detail_info_body_type_curvy);
            }

            adapter.add(s);
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The listener fields are set at construction, so they are non-null here although declared
        // at the end of the class.
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
    }

    //중국어는 지역까지 포함한 코드(zh-XX), 그 외에는 언어 코드만 반환
    static String getLanguageCode()
    {
        String s = Locale.getDefault().toString();
        // A locale whose string contains "zh" keeps its region with a hyphen, e.g. "zh_TW" becomes
        // "zh-TW". Any other, e.g. "en_US", yields just "en".
        return s != null ? s.contains("zh") ? s.replace("_", "-") : Locale.getDefault().getLanguage() : "en";
    }

    //세 항목이 모두 선택되었을 때만 확인 버튼 활성화
    static void updateOkButtonState(DetailInfoInputActivity activity)
    {
        // For example, height 2, body type 0 and purpose 1 leaves both buttons unselected until a
        // body type is picked.
        if (activity.heightIndex != 0 && activity.bodyTypeIndex != 0 && activity.purposeIndex != 0)
        {
            activity.query.id(R.id.IB_DETAIL_INFO_OK).getView().setSelected(true);
            activity.query.id(R.id.BTN_DETAIL_INFO_START_PEEP).getView().setSelected(true);
        }
        else
        {
            activity.query.id(R.id.IB_DETAIL_INFO_OK).getView().setSelected(false);
            activity.query.id(R.id.BTN_DETAIL_INFO_START_PEEP).getView().setSelected(false);
        }
    }

    /**
     * Listener objects hold this activity so they can reach its fields and updateOkButtonState.
     */
    private View.OnClickListener backListener = new FinishClickListener(this);

    private View.OnClickListener okListener = new DetailInfoOkClickListener(this);

    private AdapterView.OnItemSelectedListener heightListener = new FirstSpinnerSelectListener(this);

    private AdapterView.OnItemSelectedListener bodyTypeListener = new SecondSpinnerSelectListener(this);

    private AdapterView.OnItemSelectedListener purposeListener = new ThirdSpinnerSelectListener(this);
}
