/*
 * A Runnable that sets an ActionMenuView's translationX to what the BottomAppBar's g computes from
 * that view, the int and the boolean captured at construction, so the placement can be posted and
 * run later.
 */
package com.google.android.material.bottomappbar;

import androidx.appcompat.widget.ActionMenuView;

public final class f_2 implements Runnable {
    public final BottomAppBar d;
    public final ActionMenuView a;
    public final int b;
    public final boolean c;

    public f_2(BottomAppBar d, ActionMenuView a, int b, boolean c) {
        this.d = d;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run() {
        int b = this.b;
        boolean c = this.c;
        BottomAppBar d = this.d;
        ActionMenuView a = this.a;
        a.setTranslationX(d.g(a, b, c));
    }
}
