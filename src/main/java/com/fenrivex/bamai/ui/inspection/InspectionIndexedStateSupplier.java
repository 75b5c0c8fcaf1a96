/*
 * Function0 bound to one Compose MutableState, so the detail and list screens can pass changes to
 * that state around as plain lambdas. invoke calls the static helper for kind with the state and
 * returns Unit.
 */
package com.fenrivex.bamai.ui.inspection;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared parameterless lambda over a captured state; kind selects the target.
public final class InspectionIndexedStateSupplier implements Function0 {
    public final MutableState state;
    public final int kind;

    public InspectionIndexedStateSupplier(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 2 go to the detail screen helpers, and 3 or more, or any negative value, go
        // to the list screen. Both screens have a showDeleteDialog, so the kind, not the name,
        // decides which one runs.
        switch (this.kind) {
            case 0:
                InspectionDetailScreenKt.showDeleteDialog(this.state);
                return Unit.INSTANCE;
            case 1:
                InspectionDetailScreenKt.dismissDeleteDialog(this.state);
                return Unit.INSTANCE;
            case 2:
                InspectionDetailScreenKt.toggleFoodSuggestion(this.state);
                return Unit.INSTANCE;
            case 3:
                InspectionListScreenKt.showDeleteDialog(this.state);
                return Unit.INSTANCE;
            default:
                InspectionListScreenKt.hideDeleteDialog(this.state);
                return Unit.INSTANCE;
        }
    }
}
