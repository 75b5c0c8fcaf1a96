/*
 * Defers a call to a helper in SubscribeScreenKt or PayTypeBottomSheetKt as a no-argument Kotlin
 * function, holding the target function and a value whose types depend on the selector. Both
 * fields are typed loosely and cast only when invoke runs, so a mismatched pair fails there with
 * ClassCastException.
 */
package com.fenrivex.bamai.ui.subscribe;

import com.fenrivex.bamai.data.VipListBean;

import kotlin.Unit;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SubscribeItemThunk implements Function0 {
    public final int selector;
    public final Function function;
    public final Object value;

    public SubscribeItemThunk(Function function, Object value, int selector) {
        this.selector = selector;
        this.function = function;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
            case 1:
                // Selectors 0 and 1 share this path, which needs function to be a Function1 and
                // value a VipListBean.DataBean.
                SubscribeScreenKt.invokeCardSelect((Function1) this.function, (VipListBean.DataBean) this.value);
                return Unit.INSTANCE;
            default:
                // Any other selector needs both fields to be Function0 instances.
                PayTypeBottomSheetKt.invokeWechatAndDismiss((Function0) this.function, (Function0) this.value);
                return Unit.INSTANCE;
        }
    }
}
