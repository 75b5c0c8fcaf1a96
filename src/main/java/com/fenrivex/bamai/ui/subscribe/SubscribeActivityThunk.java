/*
 * Packs a SubscribeActivity, a Compose MutableState and a selector into a no-argument Kotlin
 * function, so one class stands in for three click handlers that each hand the same state to the
 * activity and return Unit.
 */
package com.fenrivex.bamai.ui.subscribe;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscribeActivityThunk implements Function0 {
    public final int selector;
    public final SubscribeActivity activity;
    public final MutableState state;

    public SubscribeActivityThunk(SubscribeActivity activity, MutableState state, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Selector 0 runs onVipButtonClick and 1 runs onDismissAndClose, while 2 or any other
        // value runs onXiaohongshuFollowClick.
        switch (this.selector) {
            case 0:
                this.activity.onVipButtonClick(this.state);
                return Unit.INSTANCE;
            case 1:
                this.activity.onDismissAndClose(this.state);
                return Unit.INSTANCE;
            default:
                this.activity.onXiaohongshuFollowClick(this.state);
                return Unit.INSTANCE;
        }
    }
}
