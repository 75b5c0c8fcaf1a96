/*
 * Listens to BottomAppBar animations and, by the int passed at construction, clears fields on the
 * bar when an animation ends or acts on the bar as one starts. Each callback reads the bar's
 * fields at that moment, so results follow the bar's current values.
 */
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class b_2 extends AnimatorListenerAdapter {
    public final int a;
    public final BottomAppBar b;

    public b_2(BottomAppBar bar, int i) {
        a = i;
        b = bar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int a = this.a;
        BottomAppBar b1 = b;
        switch (a) {
            case 1:
                {
                    int y = BottomAppBar.y;
                    b1.c = null;
                    return;
                }
            case 2:
                {
                    int y = BottomAppBar.y;
                    b1.q = false;
                    b1.d = null;
                    return;
                }
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int a = this.a;
        BottomAppBar b1 = b;
        switch (a) {
            case 0:
                // Selector 0 calls j with e and r only while q is false.
                if (!b1.q) {
                    b1.j(b1.e, b1.r);
                }
                return;
            case 1:
                {
                    int y = BottomAppBar.y;
                    return;
                }
            case 2:
                {
                    int y = BottomAppBar.y;
                    return;
                }
            default:
                {
                    // Any selector other than 0, 1 or 2 forwards the start to w_3, then sets the
                    // translationX of f() from BottomAppBar.a, but only when f() returns a
                    // FloatingActionButton, so null or another view is skipped.
                    b1.w_3.onAnimationStart(animator);
                    View view = b1.f();
                    FloatingActionButton button;
                    if (view instanceof FloatingActionButton) {
                        button = (FloatingActionButton) view;
                    } else {
                        button = null;
                    }
                    if (button != null) {
                        button.setTranslationX(BottomAppBar.a(b1));
                    }
                    return;
                }
        }
    }
}
