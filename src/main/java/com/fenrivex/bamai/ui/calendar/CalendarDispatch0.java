package com.fenrivex.bamai.ui.calendar;

import com.fenrivex.bamai.data.UserManager;

import kotlin.jvm.functions.Function0;

// No-argument callback whose body is chosen by variant.
public final class CalendarDispatch0 implements Function0 {
    /**
     * Variants 0 and 1 expect target to be a Function0. Any other value expects a UserManager and
     * refreshes it. A wrong target type fails only when invoked.
     */
    public final int variant;
    public final Object target;

    public CalendarDispatch0(Object target, int i) {
        this.variant = i;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object objInvoke;
        switch (this.variant) {
            case 0:
                objInvoke = CalendarScreenKt.invokeAction((Function0) this.target);
                break;
            case 1:
                objInvoke = CalendarScreenKt.invokeHandler((Function0) this.target);
                break;
            default:
                objInvoke = CalendarScreenKt.refreshUserInfo((UserManager) this.target);
                break;
        }
        return objInvoke;
    }
}
