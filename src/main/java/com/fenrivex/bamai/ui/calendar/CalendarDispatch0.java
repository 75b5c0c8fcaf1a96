package com.fenrivex.bamai.ui.calendar;

import com.fenrivex.bamai.data.UserManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// No-argument callback whose body is chosen by variant.
public final class CalendarDispatch0 implements Function0 {
    /**
     * Variants 0 and 1 expect target to be a Function0. Any other value expects a UserManager and
     * reads its VIP flag. A wrong target type fails only when invoked.
     */
    public final int variant;
    public final Object target;

    public CalendarDispatch0(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object result;
        switch (this.variant) {
            case 0:
                CalendarScreenKt.invokeAction((Function0) this.target);
                result = Unit.INSTANCE;
                break;
            case 1:
                CalendarScreenKt.invokeHandler((Function0) this.target);
                result = Unit.INSTANCE;
                break;
            default:
                result = CalendarScreenKt.isVipUser((UserManager) this.target);
                break;
        }
        return result;
    }
}
