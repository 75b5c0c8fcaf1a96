/*
 * Function1 over a captured ComponentActivity. invoke downcasts the activity to the concrete class
 * the chosen target needs and passes the argument on, returning Unit.
 */
package com.fenrivex.bamai.ui.inspection;

import android.net.Uri;

import androidx.activity.ComponentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Shared one-argument lambda over a captured activity; kind selects the target.
public final class InspectionIndexedActivityCallback implements Function1 {
    public final ComponentActivity activity;
    public final int kind;

    public InspectionIndexedActivityCallback(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Kind 0 needs an InspectionListActivity and a String value. Every other kind needs a
        // DiagnosisActivity and a Uri, and a mismatch fails with ClassCastException.
        switch (this.kind) {
            case 0:
                ((InspectionListActivity) this.activity).openInspectionDetail((String) value);
                return Unit.INSTANCE;
            default:
                DiagnosisActivity.onAlbumCopyComplete((DiagnosisActivity) this.activity, (Uri) value);
                return Unit.INSTANCE;
        }
    }
}
