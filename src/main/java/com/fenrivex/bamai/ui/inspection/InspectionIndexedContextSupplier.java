package com.fenrivex.bamai.ui.inspection;

import android.content.Context;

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
        // All three targets take only the context. Kind 2 and any unlisted value open the medical
        // references, so a wrong kind opens a page instead of failing.
        switch (this.kind) {
            case 0:
                return InspectionDetailScreenKt$InspectionDetailScreen$1$2$1$3$1.openSubscribe(this.context);
            case 1:
                return InspectionDetailScreenKt$InspectionDetailScreen$1$2$1$4$1.launchSubscribe(this.context);
            default:
                return InspectionDetailScreenKt$InspectionDetailScreen$1$2$1$5.openMedicalReferences(this.context);
        }
    }
}
