/*
 * Adapts SubscribeActivity.onVipSelected to a one-argument Kotlin function, binding the activity's
 * MutableState and MutableLongState so that callers supply only the selected index.
 */
package com.fenrivex.bamai.ui.subscribe;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscribeLongStateCallback implements Function1 {
    public final SubscribeActivity activity;
    public final MutableLongState longState;
    public final MutableState state;

    /**
     * The constructor takes state before longState, while onVipSelected receives them in the
     * opposite order.
     */
    public SubscribeLongStateCallback(SubscribeActivity activity, MutableState state, MutableLongState longState) {
        this.activity = activity;
        this.longState = longState;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be an Integer, and a null or another type fails at the cast or the
        // unboxing.
        int selectedIndex = ((Integer) value).intValue();
        this.activity.onVipSelected(this.longState, this.state, selectedIndex);
        return Unit.INSTANCE;
    }
}
