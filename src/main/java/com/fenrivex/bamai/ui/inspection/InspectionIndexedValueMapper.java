/*
 * Capture-free Function1 shared by the inspection screens. Kind 0 maps a record to the result of
 * getRecordId, while the other kinds pass a String to a helper and return Unit.
 */
package com.fenrivex.bamai.ui.inspection;

import com.fenrivex.bamai.data.InspectionRecordData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Shared one-argument lambda without captures; kind selects the target.
public final class InspectionIndexedValueMapper implements Function1 {
    public final int kind;

    public InspectionIndexedValueMapper(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Kind 0 expects an InspectionRecordData, and all other kinds expect a String, so a wrong
        // argument type throws at the cast.
        switch (this.kind) {
            case 0:
                return InspectionScreenKt.getRecordId((InspectionRecordData) value);
            case 1:
                InspectionListScreenKt.consumeRecordClick((String) value);
                return Unit.INSTANCE;
            default:
                InspectionRecordItemKt.ignoreText((String) value);
                return Unit.INSTANCE;
        }
    }
}
