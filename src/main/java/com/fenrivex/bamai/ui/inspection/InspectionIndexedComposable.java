/*
 * Function2 that re-invokes one inspection detail item composable with the position, count and
 * bean it captured. It receives a Composer and an Integer flags value, and passes on the captured
 * changed flags rather than the Integer.
 */
package com.fenrivex.bamai.ui.inspection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.fenrivex.bamai.data.FaceDiagnosisData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposition lambda for inspection detail items; kind selects the item type.
public final class InspectionIndexedComposable implements Function2 {
    public final int position;
    public final int count;
    public final Object bean;
    /**
     * Changed-flags bitmask captured from the original call. It is reused on every re-invocation
     * after setting bit 0 and passing through updateChangedFlags.
     */
    public final int changed;
    public final int kind;

    public InspectionIndexedComposable(int position, Object bean, int count, int changed, int kind) {
        this.kind = kind;
        this.position = position;
        this.count = count;
        this.bean = bean;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        // Kind 0 treats the bean as a DietaryRecommendationsBean for FaceFoodSuggestionItem. Any
        // other kind treats it as a TongueAnalysisBean for FaceDetailItem, so pairing a kind with
        // the wrong bean throws at the cast.
        switch (this.kind) {
            case 0: {
                FaceDiagnosisData.DietaryRecommendationsBean dietaryRecommendationsBean = (FaceDiagnosisData.DietaryRecommendationsBean) this.bean;
                Composer composer = (Composer) composerObject;
                int intValue = ((Integer) flagsObject).intValue();
                // The low bit is set before updateChangedFlags, so a captured changed of 6, for
                // example, goes in as 7.
                InspectionDetailScreenKt.FaceFoodSuggestionItem(this.position, this.count, dietaryRecommendationsBean, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                FaceDiagnosisData.TongueAnalysisBean tongueAnalysisBean = (FaceDiagnosisData.TongueAnalysisBean) this.bean;
                Composer composer = (Composer) composerObject;
                int intValue = ((Integer) flagsObject).intValue();
                InspectionDetailScreenKt.FaceDetailItem(this.position, this.count, tongueAnalysisBean, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
