/*
 * Turns SubscribeViewModel's two result handlers into a one-argument Kotlin function, so code
 * expecting a Function1 can deliver either outcome.
 */
package com.fenrivex.bamai.ui.subscribe;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscribeViewModelCallback implements Function1 {
    public final int selector;
    public final SubscribeViewModel viewModel;

    public SubscribeViewModelCallback(SubscribeViewModel viewModel, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        // Selector 0 treats the argument as a List for onVipListLoaded, and any other selector
        // treats it as a String for onVipListError.
        switch (this.selector) {
            case 0:
                this.viewModel.onVipListLoaded((List) value);
                return Unit.INSTANCE;
            default:
                this.viewModel.onVipListError((String) value);
                return Unit.INSTANCE;
        }
    }
}
