/*
 * Draws the circular progress ticks into the DrawScope passed to invoke, using the two colors and
 * the stroke width captured at construction, and returns Unit.
 */
package com.fenrivex.bamai.ui.measure;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawScopeRenderer implements Function1 {
    public final float strokeWidth;
    public final long colorA;
    public final long colorB;

    public DrawScopeRenderer(long colorA, long colorB, float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    @Override
    public final Object invoke(Object o) {
        long colorB = this.colorB;
        // Arguments go as colorA, strokeWidth, colorB, which is not the constructor's order.
        HeartRateMeasureActivityKt.drawCircularProgressTicks((androidx.compose.ui.graphics.drawscope.DrawScope) o, this.colorA, this.strokeWidth, colorB);
        return Unit.INSTANCE;
    }
}
