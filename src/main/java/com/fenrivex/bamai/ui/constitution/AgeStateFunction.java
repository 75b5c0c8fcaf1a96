/*
 * Forwards a selected tab number, unboxed from the Integer argument, to
 * NursingPlanCardKt.selectNursingTab together with the held MutableState, then returns Unit.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AgeStateFunction implements Function1 {
    public final MutableState selectedTab;

    public AgeStateFunction(MutableState selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object o) {
        NursingPlanCardKt.selectNursingTab((Integer) o, selectedTab);
        return Unit.INSTANCE;
    }
}
