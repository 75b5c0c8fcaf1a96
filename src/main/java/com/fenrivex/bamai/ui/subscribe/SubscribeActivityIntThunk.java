/*
 * Wraps a SubscribeActivity and an int selector as a no-argument Kotlin function, so one class
 * serves as two click handlers: selector 0 runs onUserAgreementClick and any other value runs
 * onPrivacyPolicyClick, each returning Unit.
 */
package com.fenrivex.bamai.ui.subscribe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscribeActivityIntThunk implements Function0 {
    public final int selector;
    public final SubscribeActivity activity;

    public SubscribeActivityIntThunk(SubscribeActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Every selector other than 0, including negative ones, falls through to the privacy
        // policy branch.
        switch (this.selector) {
            case 0:
                this.activity.onUserAgreementClick();
                return Unit.INSTANCE;
            default:
                this.activity.onPrivacyPolicyClick();
                return Unit.INSTANCE;
        }
    }
}
