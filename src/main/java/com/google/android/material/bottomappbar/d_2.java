/*
 * Holds a bar and an int; its y override sets the given button's translationX from d.h(c), then
 * calls the button's l with a new c_2 and true.
 */
package com.google.android.material.bottomappbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class d_2 extends a.b_2 {
    public final BottomAppBar d;
    public final int c;

    public d_2(BottomAppBar d, int c) {
        this.d = d;
        this.c = c;
    }

    @Override
    public final void y(FloatingActionButton button) {
        int y = BottomAppBar.y;
        button.setTranslationX(d.h(c));
        button.l(new c_2(), true);
    }
}
