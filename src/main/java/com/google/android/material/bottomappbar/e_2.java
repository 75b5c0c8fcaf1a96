/*
 * Animator listener that finishes a BottomAppBar menu change when its animation ends. Android
 * calls onAnimationEnd even after onAnimationCancel, so field a records a cancel and makes a
 * cancelled run skip all the end work.
 */
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

public final class e_2 extends AnimatorListenerAdapter {
    public boolean a;
    public final BottomAppBar e;
    public final ActionMenuView b;
    public final int c;
    public final boolean d;

    public e_2(BottomAppBar bar, ActionMenuView view, int i, boolean z) {
        e = bar;
        b = view;
        c = i;
        d = z;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        a = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!a) {
            BottomAppBar e = this.e;
            int p = e.p;
            boolean z = p != 0;
            // A pending menu resource is inflated once the animation has finished.
            if (p != 0) {
                e.p = 0;
                e.getMenu().clear();
                e.inflateMenu(p);
            }
            int c = this.c;
            boolean d = this.d;
            // z tells n whether a menu was just inflated; for example, p of 0 leaves the menu as
            // it is and passes false.
            e.n(b, c, d, z);
        }
    }
}
