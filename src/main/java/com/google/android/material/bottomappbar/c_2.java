/*
 * An a.b_2 subclass whose z override has no effect.
 */
package com.google.android.material.bottomappbar;

public final class c_2 extends a.b_2 {
    @Override
    public final void z() {
        int y = BottomAppBar.y;
    }
}
