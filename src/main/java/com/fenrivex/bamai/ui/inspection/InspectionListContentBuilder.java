/*
 * Function1 that receives a LazyListScope and fills it by calling populateInspectionList with the
 * eight values captured at construction plus that scope. This lets the detail screen hand a
 * list-building lambda to a lazy list while keeping the box scope, record, diagnosis data, state
 * holders, flag and context it had when the lambda was created.
 */
package com.fenrivex.bamai.ui.inspection;

import android.content.Context;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.fenrivex.bamai.data.FaceDiagnosisData;
import com.fenrivex.bamai.data.InspectionRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Builds the lazy list content of the inspection detail screen.
public final class InspectionListContentBuilder implements Function1 {
    public final BoxScope boxScope;
    public final String text;
    public final InspectionRecord inspectionRecord;
    public final MutableState mutableState;
    public final FaceDiagnosisData faceDiagnosisData;
    public final State state;
    public final boolean flag;
    public final Context context;

    /**
     * Takes a BoxScopeInstance but stores it as the BoxScope interface, which is the type
     * populateInspectionList receives.
     */
    public InspectionListContentBuilder(BoxScopeInstance boxScope, String text, InspectionRecord inspectionRecord,
            MutableState mutableState, FaceDiagnosisData faceDiagnosisData, State state, boolean flag, Context context) {
        this.boxScope = boxScope;
        this.text = text;
        this.inspectionRecord = inspectionRecord;
        this.mutableState = mutableState;
        this.faceDiagnosisData = faceDiagnosisData;
        this.state = state;
        this.flag = flag;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Fields are read into locals in the order they are passed, with the scope argument cast
        // and appended last. An argument that is not a LazyListScope throws ClassCastException.
        BoxScope boxScope = this.boxScope;
        String text = this.text;
        InspectionRecord inspectionRecord = this.inspectionRecord;
        MutableState mutableState = this.mutableState;
        FaceDiagnosisData faceDiagnosisData = this.faceDiagnosisData;
        State state = this.state;
        boolean flag = this.flag;
        Context context = this.context;
        InspectionDetailScreenKt.populateInspectionList(boxScope, text, inspectionRecord, mutableState, faceDiagnosisData, state, flag, context, (LazyListScope) value);
        return Unit.INSTANCE;
    }
}
