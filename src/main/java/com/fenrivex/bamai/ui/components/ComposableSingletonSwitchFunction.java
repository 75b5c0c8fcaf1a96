/*
 * Adapts a one-argument callback into a tab selection: the received value is unboxed as an Integer
 * and handed, with the held MutableState, to MainScreenKt.selectTab, and the call returns Unit.
 */
package com.fenrivex.bamai.ui.components;

import androidx.compose.runtime.MutableState;

import com.fenrivex.bamai.ui.main.MainScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ComposableSingletonSwitchFunction implements Function1 {
    public final int variant;
    public final MutableState state;

    public ComposableSingletonSwitchFunction(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object o) {
        int variant = this.variant;
        // A null argument fails here with NullPointerException on unboxing, and a non-Integer
        // argument fails with ClassCastException.
        int intValue = (Integer) o;
        switch (variant) {
            case 0:
                MainScreenKt.selectTab(intValue, state);
                return Unit.INSTANCE;
            default:
                MainScreenKt.selectTab(intValue, state);
                return Unit.INSTANCE;
        }
    }
}
