/*
 * Wraps a loosely typed value and a selector as a no-argument Kotlin function. The selector
 * decides how value is cast when invoked, and a mismatched pair fails at that cast.
 */
package com.fenrivex.bamai.ui.subscribe;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscribeStateThunk implements Function0 {
    public final int selector;
    public final Object value;

    public SubscribeStateThunk(Object value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Selector 0 expects value to be a MutableState, which goes to dismissPayDialog.
                SubscribeActivity.dismissPayDialog((MutableState) this.value);
                return Unit.INSTANCE;
            default:
                // Every other selector expects value to be a Function0.
                PayTypeBottomSheetKt.invokePayOptionClickLambda((Function0) this.value);
                return Unit.INSTANCE;
        }
    }
}
