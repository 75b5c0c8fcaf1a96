package com.fenrivex.bamai.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// String callback whose body is chosen by variant.
public final class StringDispatch implements Function1 {
    /**
     * 0 routes to the upload error handler, and any other value logs a user info error.
     */
    public final int variant;

    public StringDispatch(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so a non-String argument fails for every variant.
        String str = (String) obj;
        Object objInvokeErrorCallback;
        switch (this.variant) {
            case 0:
                InspectionManager.handleUploadError(str);
                objInvokeErrorCallback = Unit.INSTANCE;
                break;
            default:
                UserManagerKt.logUserInfoError(str);
                objInvokeErrorCallback = Unit.INSTANCE;
                break;
        }
        return objInvokeErrorCallback;
    }
}
