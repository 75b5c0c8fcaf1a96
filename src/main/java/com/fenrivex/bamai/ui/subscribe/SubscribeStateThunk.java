package com.fenrivex.bamai.ui.subscribe;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SubscribeStateThunk implements Function0 {
    public final int selector;
    /**
     * What this holds depends on selector: a MutableState for 0, a Function0 otherwise. A mismatch
     * throws ClassCastException only when invoke runs.
     */
    public final Object value;

    public SubscribeStateThunk(Object obj, int i) {
        this.selector = i;
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SubscribeActivity$onCreate$1$1$1.dismissPayDialog((MutableState) this.value);
            default:
                return PayTypeBottomSheetKt.invokePayOptionClickLambda((Function0) this.value);
        }
    }
}
