/*
 * Binds a function and an index into a one-argument Kotlin callback whose meaning depends on
 * selector, forwarding to a SubscribeScreenKt helper and returning Unit.
 */
package com.fenrivex.bamai.ui.subscribe;

import kotlin.Unit;
import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubscribeOptionsCallback implements Function1 {
    public final int selector;
    public final Function function;
    public final int index;

    public SubscribeOptionsCallback(Function function, int index, int selector) {
        this.selector = selector;
        this.function = function;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.selector) {
            case 0:
                // For selector 0, function must be a Function2 and the argument a String, passed
                // with the bound index to invokeOptionSelected.
                SubscribeScreenKt.invokeOptionSelected((Function2) this.function, this.index, (String) value);
                return Unit.INSTANCE;
            default:
                // For any other selector, function is a Function1 and the argument an Integer, and
                // the bound index goes first to invokeBottomSectionClick, the clicked button index
                // second.
                Function1 onSubscribeClick = (Function1) this.function;
                int buttonIndex = ((Integer) value).intValue();
                SubscribeScreenKt.invokeBottomSectionClick(this.index, buttonIndex, onSubscribeClick);
                return Unit.INSTANCE;
        }
    }
}
