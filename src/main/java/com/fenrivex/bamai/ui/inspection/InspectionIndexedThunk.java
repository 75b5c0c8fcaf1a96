/*
 * Function0 that hands its captured action to one of two inspection screen click helpers, chosen
 * by kind, and returns Unit.
 */
package com.fenrivex.bamai.ui.inspection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared lambda that forwards a captured action; kind selects the target.
public final class InspectionIndexedThunk implements Function0 {
    public final Function0 action;
    public final int kind;

    public InspectionIndexedThunk(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only kind 0 selects runMzClick; every other value selects runSzClick.
        switch (this.kind) {
            case 0:
                InspectionScreenKt.runMzClick(this.action);
                return Unit.INSTANCE;
            default:
                InspectionScreenKt.runSzClick(this.action);
                return Unit.INSTANCE;
        }
    }
}
