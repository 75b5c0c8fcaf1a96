/*
 * Serves as the restart callback for many Compose functions across the calendar, common,
 * components and constitution UI packages, so one class stands in for a separate lambda per
 * composable. The variant picks which static recompose function runs; the fixed argument plus the
 * runtime Composer and changed flags are forwarded to it unchanged, and its result is returned as
 * is.
 */
package com.fenrivex.bamai.ui.calendar;

import androidx.compose.runtime.Composer;

import com.fenrivex.bamai.ui.common.BottomTipDialogKt;
import com.fenrivex.bamai.ui.common.MainButtonKt;
import com.fenrivex.bamai.ui.common.ThemeCardBackgroundKt;
import com.fenrivex.bamai.ui.common.TitleBarWithBackKt;
import com.fenrivex.bamai.ui.components.BamaiTabBarKt;
import com.fenrivex.bamai.ui.constitution.AboutConstitutionCardKt;
import com.fenrivex.bamai.ui.constitution.ConstitutionInfoCardKt;
import com.fenrivex.bamai.ui.constitution.ConstitutionRadarHeaderKt;
import com.fenrivex.bamai.ui.constitution.ConstitutionScreenKt;
import com.fenrivex.bamai.ui.constitution.DietWellnessCardKt;
import com.fenrivex.bamai.ui.constitution.DiseaseRiskCardKt;
import com.fenrivex.bamai.ui.constitution.NursingPlanCardKt;

import kotlin.jvm.functions.Function2;

// Recomposition callback (Composer, changed flags) whose target composable is chosen by variant.
public final class CalendarComposableDispatch implements Function2 {
    /**
     * Passed unchanged as the first parameter to whichever recompose function the variant selects;
     * it never influences which branch runs.
     */
    public final int argument;
    /**
     * Values 0 to 28 each name one target; every other value, including negatives, reaches
     * recomposePlanItem in the default branch.
     */
    public final int variant;

    /**
     * Parameters come argument first, variant second; both are int, so swapping them at a call
     * site still compiles but runs the wrong composable with the wrong value.
     */
    public CalendarComposableDispatch(int argument, int variant) {
        this.variant = variant;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Object result;
        switch (this.variant) {
            // Variants 0 and 1 serve the week and month calendars in this package.
            case 0:
                result = CalendarScreenKt.recomposeWeekCalendar(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 1:
                result = CalendarScreenKt.recomposeMonthCalendar(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            // Variants 2 to 6 go to shared widgets in the common package: tip dialog, main button,
            // card background and content, and title bar.
            case 2:
                result = BottomTipDialogKt.recomposeBottomTipDialog(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 3:
                result = MainButtonKt.recomposeMainButton(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 4:
                result = ThemeCardBackgroundKt.recomposeThemeCardBackground(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 5:
                result = ThemeCardBackgroundKt.recomposeThemeCardContent(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 6:
                result = TitleBarWithBackKt.recomposeTitleBarWithBack(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            // Variants 7 and 8 cover the tab bar and one of its items.
            case 7:
                result = BamaiTabBarKt.recomposeBamaiTabBar(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 8:
                result = BamaiTabBarKt.recomposeTabItem(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            // Variants 9 to 28 serve the constitution cards, each card's own function first and
            // then its parts, for example 18 for the diet card followed by 19 to 22 for its
            // sections and items.
            case 9:
                result = AboutConstitutionCardKt.recomposeAboutConstitutionCard(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 10:
                result = AboutConstitutionCardKt.recomposeAboutConstitutionTitle(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 11:
                result = AboutConstitutionCardKt.recomposeAboutConstitutionContent(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 12:
                result = ConstitutionInfoCardKt.recomposeConstitutionInfoCard(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 13:
                result = ConstitutionInfoCardKt.recomposeConstitutionInfoTitle(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 14:
                result = ConstitutionInfoCardKt.recomposeConstitutionInfoContent(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            // 15 and 16 share ConstitutionRadarHeaderKt; 17 is the whole constitution screen
            // rather than a card.
            case 15:
                result = ConstitutionRadarHeaderKt.recomposeConstitutionRadarHeader(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 16:
                result = ConstitutionRadarHeaderKt.recomposeRadarChart(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 17:
                result = ConstitutionScreenKt.recomposeConstitutionScreen(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 18:
                result = DietWellnessCardKt.recomposeDietWellnessCard(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 19:
                result = DietWellnessCardKt.recomposeDietSection(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 20:
                result = DietWellnessCardKt.recomposeDietItem(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 21:
                result = DietWellnessCardKt.recomposeWellnessSection(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 22:
                result = DietWellnessCardKt.recomposeWellnessItem(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            // 23 to 26 cover the disease risk card, its header, its items and its level.
            case 23:
                result = DiseaseRiskCardKt.recomposeDiseaseRiskCard(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 24:
                result = DiseaseRiskCardKt.recomposeRiskHeader(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 25:
                result = DiseaseRiskCardKt.recomposeRiskItem(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 26:
                result = DiseaseRiskCardKt.recomposeRiskLevel(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            // 27 and 28 are the nursing plan card and its section; the plan item has no case
            // number of its own and is reached through the default.
            case 27:
                result = NursingPlanCardKt.recomposeNursingPlanCard(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            case 28:
                result = NursingPlanCardKt.recomposePlanSection(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
            // Catching every unlisted value here means an out-of-range variant, for example 30 or
            // -1, draws a plan item instead of failing.
            default:
                result = NursingPlanCardKt.recomposePlanItem(this.argument, (Composer) composerArg, ((Integer) changedArg).intValue());
                break;
        }
        return result;
    }
}
