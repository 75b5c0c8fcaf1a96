/*
 * Binds a Context to one of two ConstitutionScreenKt navigation helpers so it can run as a
 * no-argument action. Variants 0, 3 and 4 call openMedicalReferences, while 1, 2, 5, 6, 7 and any
 * other value call openSubscribe. Every branch returns Unit.
 */
package com.fenrivex.bamai.ui.constitution;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ContextSwitchCallable implements Function0 {
    public final int variant;
    /**
     * Passed to the helper on each run, and kept for as long as this object is.
     */
    public final Context context;

    public ContextSwitchCallable(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                ConstitutionScreenKt.openMedicalReferences(context);
                return Unit.INSTANCE;
            case 1:
                ConstitutionScreenKt.openSubscribe(context);
                return Unit.INSTANCE;
            case 2:
                ConstitutionScreenKt.openSubscribe(context);
                return Unit.INSTANCE;
            case 3:
                ConstitutionScreenKt.openMedicalReferences(context);
                return Unit.INSTANCE;
            case 4:
                ConstitutionScreenKt.openMedicalReferences(context);
                return Unit.INSTANCE;
            case 5:
                ConstitutionScreenKt.openSubscribe(context);
                return Unit.INSTANCE;
            case 6:
                ConstitutionScreenKt.openSubscribe(context);
                return Unit.INSTANCE;
            case 7:
                ConstitutionScreenKt.openSubscribe(context);
                return Unit.INSTANCE;
            // Negative variants and values above 7 also reach openSubscribe through this branch.
            default:
                ConstitutionScreenKt.openSubscribe(context);
                return Unit.INSTANCE;
        }
    }
}
