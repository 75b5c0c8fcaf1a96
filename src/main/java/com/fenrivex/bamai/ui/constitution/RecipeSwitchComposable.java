/*
 * Replays one of three single-item composables from a stored item, a Composer and a changed mask.
 * Variant 0 draws DiseaseItem and variant 1 draws AcupointTabContent, both with the item as a
 * String, and any other variant draws RecipeItem with it as a Recipe. The item field is untyped,
 * so each variant must be paired with the matching object, or the cast throws ClassCastException.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class RecipeSwitchComposable implements Function2 {
    public final int variant;
    public final Object item;
    public final int changed;

    public RecipeSwitchComposable(Object item, int changed, int variant) {
        this.variant = variant;
        this.item = item;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    String text = (String) this.item;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // changed | 1 is passed directly, without updateChangedFlags, so 2 becomes 3.
                    DiseaseRiskCardKt.DiseaseItem(text, composer, changed | 1);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String text = (String) this.item;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    NursingPlanCardKt.AcupointTabContent(text, composer, changed | 1);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Recipe recipe = (Recipe) this.item;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    DietWellnessCardKt.RecipeItem(recipe, composer, changed | 1);
                    return Unit.INSTANCE;
                }
        }
    }
}
