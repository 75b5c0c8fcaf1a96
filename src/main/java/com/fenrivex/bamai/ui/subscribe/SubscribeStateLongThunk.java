/*
 * Binds a SubscribeActivity with a MutableState and a MutableLongState into a no-argument Kotlin
 * function that starts one of two payment paths and returns Unit.
 */
package com.fenrivex.bamai.ui.subscribe;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscribeStateLongThunk implements Function0 {
    public final int selector;
    public final SubscribeActivity activity;
    public final MutableState state;
    public final MutableLongState longState;

    /**
     * The constructor lists longState before state, yet both activity calls receive state first
     * and longState second.
     */
    public SubscribeStateLongThunk(SubscribeActivity activity, MutableLongState longState, MutableState state, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.state = state;
        this.longState = longState;
    }

    @Override
    public final Object invoke() {
        // Selector 0 runs onWechatPayClick, while 1 or any other value runs onAlipayPayClick.
        switch (this.selector) {
            case 0:
                this.activity.onWechatPayClick(this.state, this.longState);
                return Unit.INSTANCE;
            default:
                this.activity.onAlipayPayClick(this.state, this.longState);
                return Unit.INSTANCE;
        }
    }
}
