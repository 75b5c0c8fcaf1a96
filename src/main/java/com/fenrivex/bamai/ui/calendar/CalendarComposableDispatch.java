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
     * This value goes unchanged as the first argument of every target, and each callee gives it
     * its own meaning.
     */
    public final int argument;
    /**
     * Each of 0 to 28 names one composable, and 29 or any other value, negative included, falls to
     * recomposePlanItem. The numbers are positional, so renumbering a case redirects every
     * instance built with that number.
     */
    public final int variant;

    /**
     * Parameters are (argument, variant), the reverse of the order the fields are assigned.
     * Swapping them at a call site still compiles but recomposes the wrong composable.
     */
    public CalendarComposableDispatch(int i, int i2) {
        this.variant = i2;
        this.argument = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object objInvoke;
        switch (this.variant) {
            // 0 and 1 are the calendar views and 2 to 6 the shared common widgets. 7 and 8 are the
            // tab bar, and 9 onward the constitution screen and its cards.
            case 0:
                objInvoke = CalendarScreenKt.recomposeWeekCalendar(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 1:
                objInvoke = CalendarScreenKt.recomposeMonthCalendar(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 2:
                objInvoke = BottomTipDialogKt.recomposeBottomTipDialog(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 3:
                objInvoke = MainButtonKt.recomposeMainButton(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 4:
                objInvoke = ThemeCardBackgroundKt.recomposeThemeCardBackground(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 5:
                objInvoke = ThemeCardBackgroundKt.recomposeThemeCardContent(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 6:
                objInvoke = TitleBarWithBackKt.recomposeTitleBarWithBack(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 7:
                objInvoke = BamaiTabBarKt.recomposeBamaiTabBar(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 8:
                objInvoke = BamaiTabBarKt.recomposeTabItem(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 9:
                objInvoke = AboutConstitutionCardKt.recomposeAboutConstitutionCard(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 10:
                objInvoke = AboutConstitutionCardKt.recomposeAboutConstitutionTitle(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 11:
                objInvoke = AboutConstitutionCardKt.recomposeAboutConstitutionContent(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 12:
                objInvoke = ConstitutionInfoCardKt.recomposeConstitutionInfoCard(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 13:
                objInvoke = ConstitutionInfoCardKt.recomposeConstitutionInfoTitle(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 14:
                objInvoke = ConstitutionInfoCardKt.recomposeConstitutionInfoContent(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 15:
                objInvoke = ConstitutionRadarHeaderKt.recomposeConstitutionRadarHeader(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 16:
                objInvoke = ConstitutionRadarHeaderKt.recomposeRadarChart(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 17:
                objInvoke = ConstitutionScreenKt.recomposeConstitutionScreen(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 18:
                objInvoke = DietWellnessCardKt.recomposeDietWellnessCard(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 19:
                objInvoke = DietWellnessCardKt.recomposeDietSection(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 20:
                objInvoke = DietWellnessCardKt.recomposeDietItem(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 21:
                objInvoke = DietWellnessCardKt.recomposeWellnessSection(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 22:
                objInvoke = DietWellnessCardKt.recomposeWellnessItem(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 23:
                objInvoke = DiseaseRiskCardKt.recomposeDiseaseRiskCard(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 24:
                objInvoke = DiseaseRiskCardKt.recomposeRiskHeader(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 25:
                objInvoke = DiseaseRiskCardKt.recomposeRiskItem(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 26:
                objInvoke = DiseaseRiskCardKt.recomposeRiskLevel(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 27:
                objInvoke = NursingPlanCardKt.recomposeNursingPlanCard(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            case 28:
                objInvoke = NursingPlanCardKt.recomposePlanSection(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
            default:
                objInvoke = NursingPlanCardKt.recomposePlanItem(this.argument, (Composer) obj, ((Integer) obj2).intValue());
                break;
        }
        return objInvoke;
    }
}
