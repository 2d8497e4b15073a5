// Stand-in for the fragment transition library's back-key listener: back starts the exit.
package com.a.a.b;

import android.view.KeyEvent;
import android.view.View;

public class b implements View.OnKeyListener {
    private final a_2 exit;

    public b(a_2 exit) {
        this.exit = exit;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            exit.start();
        }
        return true;
    }
}
