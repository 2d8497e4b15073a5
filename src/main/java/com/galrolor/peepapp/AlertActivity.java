/*
 * Shows an incoming push alert above the lock screen, with a message picked by type and a round
 * photo, and hands its data on to MainActivity. updateFromIntent copies the intent extras into
 * package-private fields, both at creation and when a new intent reaches the running instance.
 * startMainActivity later reads those fields back out under the same keys. Each update restarts a
 * 15-second delayed hideRunnable on the shared handler, and onDestroy cancels it. Four views share
 * one click listener, and every update sends an analytics screen view.
 */
package com.galrolor.peepapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.CircleTransform;
import com.galrolor.peepapp.util.Init;
import com.withplay.comet.R;

import java.util.Calendar;
import java.util.Random;

public class AlertActivity extends AppCompatActivity
{
    /**
     * Extras from the latest intent. Numbers default to 0 and strings to null when absent.
     * startMainActivity reads them back.
     */
    int messageType;
    long senderUid;
    long userId;
    String messageText;
    long photoId;
    String userPhoto;
    long chatId;
    int badgeId;
    int gemStat;

    private View.OnClickListener clickListener = new AlertClickListener(this);

    /**
     * Created with the activity on the main thread, so the delayed hideRunnable runs on that
     * thread's looper.
     */
    private final Handler handler = new Handler();

    //메인 화면으로 알림 정보를 넘기고 알림창 종료
    static void startMainActivity(AlertActivity activity)
    {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        // Flag is 1 when AppUtils.isAppRunning reports true, else 0. The remaining extras reuse
        // the exact keys updateFromIntent reads.
        intent.putExtra("running", AppUtils.isAppRunning(activity) ? 1 : 0);
        intent.putExtra("type", activity.messageType);
        intent.putExtra("uid", activity.senderUid);
        intent.putExtra("userid", activity.userId);
        intent.putExtra("text", activity.messageText);
        intent.putExtra("photoid", activity.photoId);
        intent.putExtra("userphoto", activity.userPhoto);
        intent.putExtra("chatid", activity.chatId);
        intent.putExtra("badgeid", activity.badgeId);
        intent.putExtra("gemstat", activity.gemStat);
        activity.startActivity(intent);
        // The alert closes right after MainActivity is launched, so it does not stay behind it.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //잠금화면 위에 표시
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        setContentView(R.layout.layout_alert);

        // "screenon" is read only here, so a later intent in onNewIntent cannot switch between the
        // dimmed background and the opaque full-screen one.
        boolean isScreenOn = getIntent().getBooleanExtra("screenon", false);

        if(isScreenOn)
        {
            findViewById(R.id.RL_ALERT_BACKGROUD).setBackgroundColor(getResources().getColor(R.color.color_black_40));
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);       //잠금화면 상태바 숨기기

            findViewById(R.id.RL_ALERT_BACKGROUD).setBackgroundColor(getResources().getColor(R.color.bg_black));
        }

        updateFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // A running alert is refreshed in place: fields, text, photo and the 15-second timer all
        // follow the newest intent.
        updateFromIntent(intent);
    }

    private void updateFromIntent(Intent intent)
    {
        boolean isScreenOn;

        messageType = intent.getIntExtra("type", 0);
        senderUid = intent.getLongExtra("uid", 0);
        userId = intent.getLongExtra("userid", 0);
        messageText = intent.getStringExtra("text");
        photoId = intent.getLongExtra("photoid", 0);
        userPhoto = intent.getStringExtra("userphoto");
        chatId = intent.getLongExtra("chatid", 0);
        badgeId = intent.getIntExtra("badgeid", 0);
        gemStat = intent.getIntExtra("gemstat", 0);
        // Holds the "photovisible" extra, not screen state. It only chooses between the random
        // bundled image and the sender photo below.
        isScreenOn = intent.getBooleanExtra("photovisible", false);

        //15초 후 hideRunnable 실행
        handler.removeCallbacks(hideRunnable);
        // Removing first keeps at most one pending timer, so each new alert gets the full 15000
        // ms.
        handler.postDelayed(hideRunnable, 15000);


        if(messageType == 1)
        {
            ((TextView)findViewById(R.id.TV_ALERT_MESSAGE)).setText(getString(R.string.pushmsg_message));

            // A nonzero badge id overrides the text set just above. For example, type 1 with
            // badgeId 3 shows the badge check string.
            if (badgeId != 0)
                ((TextView)findViewById(R.id.TV_ALERT_MESSAGE)).setText(R.string.phonegap_gave_badge_check);
        }
        else if(messageType == 5)
        {
            ((TextView)findViewById(R.id.TV_ALERT_MESSAGE)).setText(R.string.pushmsg_match);
        }
        else if(messageType == 7)
        {
            ((TextView)findViewById(R.id.TV_ALERT_MESSAGE)).setText(R.string.pushmsg_visitor);
        }
        else    //이도저도 아닌 알림의 경우
        {
            // Unknown types leave the current message text as it is. They only post an event with
            // the device id, code 1111, and the type, text, time, codename and model.
            ApiClient.getInstance().postEvent(AppUtils.getDeviceId(getApplicationContext()), 1111, "AlertActivity setViewInfos " +
                    "MsgType= " + messageType+ "mText = " + messageText + " time = " + Calendar.getInstance().getTime() + " / " + Build.VERSION.CODENAME + " / " + Build.MODEL);
        }

        if(isScreenOn)
        {
            Random rand = new Random();
            // nextInt(85) gives an index from 0 to 84 into nonevip_image. getResourceId returns 0
            // if that index holds no resource.
            int randmo = rand.nextInt(85);

            Resources res = getResources();
            TypedArray resID = res.obtainTypedArray(R.array.nonevip_image);

            Glide.with(this)
                    .load(resID.getResourceId(randmo, 0))
                    .placeholder(R.drawable.badge_opacity_1)
                    .transform(new CircleTransform(this))
                    .dontAnimate()
                    .into((ImageView) findViewById(R.id.IV_ALERT_PHOTO));

            // The TypedArray must be recycled. The resource id was already read when the load was
            // built, so recycling here is done after use.
            resID.recycle();
        }
        else
        {
            // The URL is the server prefix joined with the path AppUtils derives from the
            // userphoto extra, which may be null when the extra is absent.
            String imageUrl = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(userPhoto, 1);

            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.badge_opacity_1)
                    .transform(new CircleTransform(this))
                    .crossFade()
                    .dontAnimate()
                    .into((ImageView) findViewById(R.id.IV_ALERT_PHOTO));
        }

        // The background, the button, the box and the close area all go to the same listener,
        // which tells them apart.
        findViewById(R.id.RL_ALERT_BACKGROUD).setOnClickListener(clickListener);
        findViewById(R.id.BTN_ALERT_CHECKOUT).setOnClickListener(clickListener);
        findViewById(R.id.RL_ALERT_BOX).setOnClickListener(clickListener);
        findViewById(R.id.LL_ALERT_CLOSE).setOnClickListener(clickListener);

        //analytics
        Tracker t = ((PeepApplication) getApplication()).getTracker();
        // Sets the screen name on the shared application tracker before each hit, so this view is
        // recorded under that name.
        t.set("&cd", "AleartActivity");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);

    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Zero animations mean no transition when this activity is paused by another screen.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onStop()
    {
        GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);

        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancels a pending timer so it cannot run against a destroyed activity.
        if(hideRunnable != null)
            handler.removeCallbacks(hideRunnable);

        getApplicationContext();
        Init.release();
    }

    /**
     * Field initializers run at construction, so this is non-null before updateFromIntent first
     * posts it, even though it is declared last.
     */
    Runnable hideRunnable = new AlertRunnable(this);
}
