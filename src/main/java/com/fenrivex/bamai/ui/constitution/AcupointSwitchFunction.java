/*
 * Maps one input object to a formatted result chosen by variant. Variant 0 formats an
 * AcupointTherapy through ConstitutionAnalysisResultKt, 1 formats it as an item through
 * ConstitutionDataAdapterKt, and any other value formats a PulseResultModel.
 */
package com.fenrivex.bamai.ui.constitution;

import com.fenrivex.bamai.data.constitution.AcupointTherapy;
import com.fenrivex.bamai.ui.measure.PulseResultModel;

import kotlin.jvm.functions.Function1;

public final class AcupointSwitchFunction implements Function1 {
    public final int variant;

    public AcupointSwitchFunction(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object o) {
        // The input must match the type the variant expects, or the cast throws
        // ClassCastException.
        switch (variant) {
            case 0:
                return ConstitutionAnalysisResultKt.formatAcupointTherapy((AcupointTherapy) o);
            case 1:
                return ConstitutionDataAdapterKt.formatAcupointItem((AcupointTherapy) o);
            default:
                return ConstitutionDataAdapterKt.formatPulseRecord((PulseResultModel) o);
        }
    }
}
