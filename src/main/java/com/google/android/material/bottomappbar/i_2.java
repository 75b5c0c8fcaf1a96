/*
 * Holds six floats that shape a BottomAppBar edge: q reads them to write lines and arcs into a
 * j5.z_2 path, and u sets d after rejecting negative values.
 */
package com.google.android.material.bottomappbar;

import j5.z_2;

public final class i_2 extends j5.f_2 implements Cloneable {
    public float a;
    public float b;
    public float c;
    public float d;
    public float e;
    public float f;

    // Draws the top edge with a cradle cut out around the floating action button.
    @Override
    public final void q(float f, float f1, float f2, z_2 path) {
        float c = this.c;
        // With c at 0 there is no cutout, so the edge is one straight segment to f.
        if (c == 0.0F) {
            path.d(f, 0.0F);
            return;
        }
        // f3 is half of c plus twice b; for example, c = 56 and b = 8 give f3 = 36.
        float f3 = (this.b * 2.0F + c) / 2.0F;
        float f4 = f2 * this.a;
        float f5 = f1 + e;
        float a = androidx.appcompat.graphics.drawable.a_2.a(1.0F, f2, f3, d * f2);
        // Once a reaches f3, the cutout is skipped and the edge stays straight.
        if (a / f3 >= 1.0F) {
            path.d(f, 0.0F);
            return;
        }
        float f6 = this.f;
        float f7 = f6 * f2;
        // i is 1 when f is -1 or f*2 lies within 0.1 of c, which picks a single arc; otherwise two
        // corner arcs joined by a segment are drawn, a is zeroed and 1.75 degrees is added to f15.
        int i = f6 != -1.0F && !(Math.abs(f6 * 2.0F - c) < 0.1F) ? 0 : 1;
        float f8;
        if (i == 0) {
            f8 = 1.75F;
            a = 0.0F;
        } else {
            f8 = 0.0F;
        }
        float f9 = f3 + f4;
        float f10 = a + f4;
        // f11 is sqrt(f9² − f10²), the distance from f5 to where each shoulder arc meets the
        // cutout, and f14 = atan(f11 / f10) in degrees sets those arcs' sweep.
        float f11 = (float) Math.sqrt(f9 * f9 - f10 * f10);
        float f12 = f5 - f11;
        float f13 = f5 + f11;
        float f14 = (float) Math.toDegrees(Math.atan(f11 / f10));
        float f15 = 90.0F - f14 + f8;
        path.d(f12, 0.0F);
        float f16 = f4 * 2.0F;
        path.a(f12 - f4, 0.0F, f12 + f4, f16, 270.0F, f14);
        if (i != 0) {
            path.a(f5 - f3, -f3 - a, f5 + f3, f3 - a, 180.0F - f15, f15 * 2.0F - 180.0F);
        } else {
            float b = this.b;
            float f17 = f7 * 2.0F;
            float f18 = f5 - f3;
            path.a(f18, -(f7 + b), b + f17 + f18, b + f7, 180.0F - f15, (f15 * 2.0F - 180.0F) / 2.0F);
            float f19 = f5 + f3;
            float b1 = this.b;
            path.d(f19 - (b1 / 2.0F + f7), b1 + f7);
            float b2 = this.b;
            path.a(f19 - (f17 + b2), -(f7 + b2), f19, b2 + f7, 90.0F, f15 + -90.0F);
        }
        path.a(f13 - f4, 0.0F, f13 + f4, f16, 270.0F - f14, f14);
        path.d(f, 0.0F);
    }

    /**
     * A negative value throws before anything is assigned, so d keeps its old value, while zero is
     * accepted.
     */
    public final void u(float d) {
        if (d < 0.0F) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.d = d;
    }
}
