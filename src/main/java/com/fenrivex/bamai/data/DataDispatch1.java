/*
 * Adapts one Kotlin single-argument callback to several InspectionManager, UserManagerKt and
 * UserManager handlers, choosing one by the variant fixed at construction; every branch returns
 * Unit.INSTANCE.
 */
package com.fenrivex.bamai.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Single-argument callback whose body is chosen by variant.
public final class DataDispatch1 implements Function1 {
    public final int variant;
    /**
     * Must be a Function1 for variants 0 to 6 and a UserManager for any other value, negatives
     * included; the cast runs only in invoke, so a wrong type throws ClassCastException there.
     */
    public final Object target;

    public DataDispatch1(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        Object result;
        // Variants 0 and 2 reach the same success handler, and 1 and 3 the same error handler.
        switch (this.variant) {
            case 0:
                InspectionManager.handleDiagnosisSuccess((Function1) this.target, (String) value);
                result = Unit.INSTANCE;
                break;
            case 1:
                InspectionManager.handleDiagnosisError((Function1) this.target, (String) value);
                result = Unit.INSTANCE;
                break;
            case 2:
                InspectionManager.handleDiagnosisSuccess((Function1) this.target, (String) value);
                result = Unit.INSTANCE;
                break;
            case 3:
                InspectionManager.handleDiagnosisError((Function1) this.target, (String) value);
                result = Unit.INSTANCE;
                break;
            case 4:
                InspectionManager.handleUploadSuccess((Function1) this.target, (String) value);
                result = Unit.INSTANCE;
                break;
            case 5:
                // UserManagerKt takes the string first and the callback second, the reverse of the
                // InspectionManager calls above.
                UserManagerKt.invokeSuccessCallback((String) value, (Function1) this.target);
                result = Unit.INSTANCE;
                break;
            case 6:
                UserManagerKt.invokeErrorCallback((String) value, (Function1) this.target);
                result = Unit.INSTANCE;
                break;
            default:
                ((UserManager) this.target).handleUserInfo((UserManager) this.target, (UserInfoBean) value);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
