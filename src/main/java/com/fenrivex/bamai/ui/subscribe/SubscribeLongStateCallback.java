package com.fenrivex.bamai.ui.subscribe;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscribeLongStateCallback implements Function1 {
    public final SubscribeActivity activity;
    public final MutableLongState longState;
    public final MutableState state;

    public SubscribeLongStateCallback(SubscribeActivity subscribeActivity, MutableState mutableState, MutableLongState mutableLongState) {
        this.activity = subscribeActivity;
        this.longState = mutableLongState;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Integer. Another type throws ClassCastException, and
        // null throws NullPointerException on unboxing before the handler runs.
        int intValue = ((Integer) obj).intValue();
        this.activity.onVipSelected(this.longState, this.state, intValue);
        return Unit.INSTANCE;
    }
}
