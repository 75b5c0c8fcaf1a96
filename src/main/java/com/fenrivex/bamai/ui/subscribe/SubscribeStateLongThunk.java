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
     * The long state parameter comes before the state parameter, unlike the field order and the
     * order both handlers receive them in.
     */
    public SubscribeStateLongThunk(SubscribeActivity subscribeActivity, MutableLongState mutableLongState, MutableState mutableState, int i) {
        this.selector = i;
        this.activity = subscribeActivity;
        this.state = mutableState;
        this.longState = mutableLongState;
    }

    @Override
    public final Object invoke() {
        // Selector 0 starts WeChat payment and any other value starts Alipay. Both receive the
        // activity and the two states captured at construction.
        switch (this.selector) {
            case 0:
                MutableState mutableState = this.state;
                MutableLongState mutableLongState = this.longState;
                this.activity.onWechatPayClick(mutableState, mutableLongState);
                return Unit.INSTANCE;
            default:
                MutableState mutableState2 = this.state;
                MutableLongState mutableLongState2 = this.longState;
                this.activity.onAlipayPayClick(mutableState2, mutableLongState2);
                return Unit.INSTANCE;
        }
    }
}
