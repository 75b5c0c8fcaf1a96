package com.fenrivex.bamai.ui.subscribe;

import kotlin.Unit;
import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubscribeOptionsCallback implements Function1 {
    public final int selector;
    public final Function function;
    public final int index;

    /**
     * Selector is the last argument and index the second. Both are ints, so swapping them still
     * compiles but routes to the wrong branch.
     */
    public SubscribeOptionsCallback(Function function, int i, int i7) {
        this.selector = i7;
        this.function = function;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case 0 expects a Function2 and a String argument, and other selectors a Function1 and an
        // Integer.
        switch (this.selector) {
            case 0:
                SubscribeScreenKt.invokeOptionSelected((Function2) this.function, this.index, (String) obj);
                return Unit.INSTANCE;
            default:
                Function1 function1 = (Function1) this.function;
                int intValue = ((Integer) obj).intValue();
                SubscribeScreenKt.invokeBottomSectionClick(this.index, intValue, function1);
                return Unit.INSTANCE;
        }
    }
}
