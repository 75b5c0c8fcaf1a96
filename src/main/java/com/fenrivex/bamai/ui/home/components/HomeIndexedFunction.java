/*
 * Capture-free Function0 whose invoke calls one of six static helpers of the home components,
 * chosen by kind. It always yields Unit, whatever the helper itself returns.
 */
package com.fenrivex.bamai.ui.home.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared parameterless lambda for the home components; kind selects the target.
public final class HomeIndexedFunction implements Function0 {
    public final int kind;

    public HomeIndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 4 map one to one onto the cases below. Every other value, such as 5 or -1,
        // runs resultCardNoopActionB, so adding a target means adding a case before default.
        switch (this.kind) {
            case 0:
                ResultCardPreviews.noOpClick();
                return Unit.INSTANCE;
            case 1:
                HomeHeaderKt.onInfoClickNoOp();
                return Unit.INSTANCE;
            case 2:
                HomeHeaderKt.onMeasureClickNoOp();
                return Unit.INSTANCE;
            case 3:
                RecordItemKt.noOpClick();
                return Unit.INSTANCE;
            case 4:
                ResultCardKt.resultCardNoopActionA();
                return Unit.INSTANCE;
            default:
                ResultCardKt.resultCardNoopActionB();
                return Unit.INSTANCE;
        }
    }
}
