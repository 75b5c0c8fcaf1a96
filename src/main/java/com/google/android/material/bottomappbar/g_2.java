/*
 * Layout-change listener that keeps a BottomAppBar in step with its floating button. On each
 * layout of a FloatingActionButton or ExtendedFloatingActionButton it refreshes the bar from the
 * button's size and shape and rewrites the button's margins. If the Behavior's n yields null from
 * get(), or the view is another type, the listener removes itself.
 */
package com.google.android.material.bottomappbar;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.k0_2;

public final class g_2 implements View.OnLayoutChangeListener {
    public final BottomAppBar.Behavior a;

    public g_2(BottomAppBar.Behavior a) {
        this.a = a;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        BottomAppBar.Behavior a = this.a;
        // m belongs to the Behavior and is reused as scratch space on every call.
        Rect m = a.m;
        BottomAppBar bar = (BottomAppBar) a.n.get();
        if (bar != null) {
            int h = bar.h;
            if (view instanceof FloatingActionButton || view instanceof ExtendedFloatingActionButton) {
                int height = view.getHeight();
                if (view instanceof FloatingActionButton) {
                    FloatingActionButton button = (FloatingActionButton) view;
                    m.set(0, 0, button.getMeasuredWidth(), button.getMeasuredHeight());
                    // height starts as the view's full height, and for a FloatingActionButton it
                    // becomes the height of m after j adjusts it.
                    button.j(m);
                    height = m.height();
                    bar.m(height);
                    bar.setFabCornerSize(button.getShapeAppearanceModel().e.a(new RectF(m)));
                }
                ViewGroup.MarginLayoutParams layoutParams = (n1.e_2) view.getLayoutParams();
                // Margins are rewritten only while the Behavior's o is 0.
                if (a.o == 0) {
                    if (bar.g == 1) {
                        // When g is 1, half the gap between measured height and height comes off
                        // the dimension; for example, a 56 px view with a 40 px rect gives i8 = 8.
                        int i8 = (view.getMeasuredHeight() - height) / 2;
                        int i9 = bar.getResources().getDimensionPixelOffset(k4.e_2.mtrl_bottomappbar_fab_bottom_margin)
                                - i8;
                        layoutParams.bottomMargin = BottomAppBar.b(bar) + i9;
                    }
                    layoutParams.leftMargin = BottomAppBar.c(bar);
                    layoutParams.rightMargin = BottomAppBar.d(bar);
                    // The result of k0_2.e picks whether h is added to the left or the right
                    // margin.
                    if (k0_2.e(view)) {
                        layoutParams.leftMargin += h;
                    } else {
                        layoutParams.rightMargin += h;
                    }
                }
                int y = BottomAppBar.y;
                bar.l();
                return;
            }
        }
        view.removeOnLayoutChangeListener(this);
    }
}
