/*
 * Captures a Function1 and an index so that a later no-argument call runs
 * SubscribeScreenKt.invokeButtonClick with both and returns Unit. With no selector, each instance
 * has a single behavior.
 */
package com.fenrivex.bamai.ui.subscribe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SubscribeScreenThunk implements Function0 {
    public final Function1 function;
    public final int index;

    public SubscribeScreenThunk(Function1 function, int index) {
        this.function = function;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        SubscribeScreenKt.invokeButtonClick(this.index, this.function);
        return Unit.INSTANCE;
    }
}
