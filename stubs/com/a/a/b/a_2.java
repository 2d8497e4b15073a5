// Stand-in for the fragment transition library's exit: moves the view back, then leaves the fragment.
package com.a.a.b;

import android.app.Fragment;

public class a_2 {
    public final com.a.a.a.a_2 a;
    private final Runnable popBackStack;

    public a_2(final Fragment fragment, com.a.a.a.a_2 moveData) {
        a = moveData;
        popBackStack = new Runnable() {
            @Override
            public void run() {
                fragment.getFragmentManager().popBackStack();
            }
        };
    }

    public a_2(final android.support.v4.app.Fragment fragment, com.a.a.a.a_2 moveData) {
        a = moveData;
        popBackStack = new Runnable() {
            @Override
            public void run() {
                fragment.getFragmentManager().popBackStack();
            }
        };
    }

    void start() {
        a.moveBack(popBackStack);
    }
}
