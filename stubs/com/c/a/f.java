// Stand-in for the image snackbar: an image and text along the bottom of the activity that hides itself or opens on tap.
package com.c.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f extends LinearLayout {
    private static final long DURATION = 3500L;

    public com.c.a.a.a_2 a = com.c.a.a.a_2.MULTI_LINE;
    public CharSequence b_4;
    public Bitmap c_3;
    /** The text and image views, made when the snackbar is shown. */
    public TextView d_3;
    public ImageView e_3;
    public com.c.a.c.a_2 j;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private f(Context context) {
        super(context);
    }

    public static f a(Context context) {
        return new f(context);
    }

    void show(Activity activity) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xff323232);
        e_3 = new ImageView(getContext());
        e_3.setImageBitmap(c_3);
        addView(e_3, new LayoutParams(padding * 5, padding * 5));
        d_3 = new TextView(getContext());
        d_3.setText(b_4);
        d_3.setTextColor(Color.WHITE);
        d_3.setMaxLines(a.maxLines);
        d_3.setEllipsize(TextUtils.TruncateAt.END);
        d_3.setPadding(padding, 0, 0, 0);
        addView(d_3, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (j != null) {
                    j.a();
                }
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        postDelayed(dismiss, DURATION);
    }

    void dismiss() {
        removeCallbacks(dismiss);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
