/*
 * Function0 that stores two untyped captures and, on invoke, casts them to the types the handler
 * for kind needs before calling it. Depending on kind, the same pair of fields carries a string,
 * context, states, a record or a callback.
 */
package com.fenrivex.bamai.ui.inspection;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.fenrivex.bamai.data.InspectionRecordData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared parameterless lambda over two captured values; their types depend on kind.
public final class InspectionIndexedAction implements Function0 {
    public final Object first;
    public final Object second;
    public final int kind;

    public InspectionIndexedAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Edit mode toggle of the inspection list.
    public InspectionIndexedAction(MutableState second, MutableState first) {
        // This constructor fixes kind to 2 and takes second before first, matching the order in
        // which toggleEditMode receives them in invoke.
        this.kind = 2;
        this.second = second;
        this.first = first;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 passes second as the state and first as the text, reversing the field order. Kind
        // 3 and any unmatched value treat first as an InspectionRecordData and second as a
        // Function1.
        switch (this.kind) {
            case 0:
                String text = (String) this.first;
                InspectionDetailImageItem.toggleImageVisibility((MutableState) this.second, text);
                return Unit.INSTANCE;
            case 1:
                InspectionScreenKt.openInspectionList((Context) this.first, (State) this.second);
                return Unit.INSTANCE;
            case 2:
                InspectionListScreenKt.toggleEditMode((MutableState) this.second, (MutableState) this.first);
                return Unit.INSTANCE;
            default:
                InspectionRecordItemKt.notifySelected((InspectionRecordData) this.first, (Function1) this.second);
                return Unit.INSTANCE;
        }
    }
}
