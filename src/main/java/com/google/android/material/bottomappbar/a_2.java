/*
 * A Runnable whose action is picked by the int given to its constructor: 0 requests a new layout
 * pass of the view, 1 focuses the view and posts a second instance, and any other value asks
 * InputMethodManager to show the soft keyboard for it.
 */
package com.google.android.material.bottomappbar;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class a_2 implements Runnable {
    public final int a;
    public final View b;

    public a_2(int i, View view) {
        a = i;
        b = view;
    }

    @Override
    public final void run() {
        int a = this.a;
        View b = this.b;
        switch (a) {
            case 0:
                {
                    int y = BottomAppBar.y;
                    b.requestLayout();
                    return;
                }
            case 1:
                {
                    // Focus first, then show the keyboard on the next frame.
                    b.requestFocus();
                    // The posted instance uses selector 2, so the keyboard request runs only after
                    // this runnable returns.
                    b.post(new a_2(2, b));
                    return;
                }
            default:
                {
                    // Flag 1 equals InputMethodManager.SHOW_IMPLICIT.
                    ContextCompat.getSystemService(b.getContext(), InputMethodManager.class).showSoftInput(b, 1);
                    return;
                }
        }
    }
}
