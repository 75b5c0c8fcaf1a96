/*
 * Routes a one-argument string callback to one of two error handlers chosen by a fixed variant,
 * returning Unit.INSTANCE.
 */
package com.fenrivex.bamai.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// String callback whose body is chosen by variant.
public final class StringDispatch implements Function1 {
    public final int variant;

    public StringDispatch(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The cast runs before the switch, so a non-String argument fails for every variant, while
        // null passes through to the handler.
        String errorMessage = (String) value;
        Object result;
        switch (this.variant) {
            case 0:
                InspectionManager.handleUploadError(errorMessage);
                result = Unit.INSTANCE;
                break;
            default:
                UserManagerKt.logUserInfoError(errorMessage);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
