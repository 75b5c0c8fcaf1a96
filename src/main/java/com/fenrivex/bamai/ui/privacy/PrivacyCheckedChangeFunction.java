/*
 * Adapts a checkbox's Boolean change event to LoginScreenKt.onAgreementCheckedChange, passing
 * along the captured outer callback and checked state.
 */
package com.fenrivex.bamai.ui.privacy;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PrivacyCheckedChangeFunction implements Function1 {

    public final Function1 onCheckedChange;
    public final MutableState checkedState;

    public PrivacyCheckedChangeFunction(MutableState checkedState, Function1 onCheckedChange) {
        this.onCheckedChange = onCheckedChange;
        this.checkedState = checkedState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Unboxing throws if the argument is null or not a Boolean, so callers must pass a real
        // Boolean.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        LoginScreenKt.onAgreementCheckedChange(this.onCheckedChange, this.checkedState, booleanValue);
        return Unit.INSTANCE;
    }
}
