/*
 * Function0 that keeps a Context and, on invoke, passes it to one of three static helpers picked
 * by kind, then returns Unit.
 */
package com.fenrivex.bamai.ui.inspection;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared parameterless lambda over a captured context; kind selects the target.
public final class InspectionIndexedContextSupplier implements Function0 {
    public final Context context;
    public final int kind;

    public InspectionIndexedContextSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 2 and any value other than 0 or 1 call openMedicalReferences. The context is handed
        // on without a null check here.
        switch (this.kind) {
            case 0:
                InspectionDetailContentItem.openSubscribe(this.context);
                return Unit.INSTANCE;
            case 1:
                InspectionDetailItemContentKt.launchSubscribe(this.context);
                return Unit.INSTANCE;
            default:
                MedicalSourceItem.openMedicalReferences(this.context);
                return Unit.INSTANCE;
        }
    }
}
