/*
 * Replays one of thirty composables that take only a Composer and a mask, most of them named as
 * previews. Values 0 to 28 each pick one composable from the constitution cards and the guide,
 * home, inspection, main, measure and privacy screens. Any other value draws
 * PrivacyAgreementScreenPreview. The Composer cast and the Integer unboxing run before the switch,
 * so a wrong argument fails the same way for every variant. Each branch sets the lowest bit of the
 * stored mask and passes it through updateChangedFlags, ignoring the value of changedArg.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.fenrivex.bamai.ui.guide.AgePickerKt;
import com.fenrivex.bamai.ui.guide.GuideScreenKt;
import com.fenrivex.bamai.ui.guide.RulerViewKt;
import com.fenrivex.bamai.ui.home.BannerDetailScreenKt;
import com.fenrivex.bamai.ui.home.HomeScreenKt;
import com.fenrivex.bamai.ui.home.MoreRecordScreenKt;
import com.fenrivex.bamai.ui.home.components.HomeHeaderKt;
import com.fenrivex.bamai.ui.home.components.RecordItemKt;
import com.fenrivex.bamai.ui.home.components.ResultCardKt;
import com.fenrivex.bamai.ui.home.components.TimeCardKt;
import com.fenrivex.bamai.ui.inspection.UploadPictureScreenKt;
import com.fenrivex.bamai.ui.main.MainScreenKt;
import com.fenrivex.bamai.ui.measure.MeasuresDialogKt;
import com.fenrivex.bamai.ui.measure.PulseDetailActivityKt;
import com.fenrivex.bamai.ui.privacy.LoginScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeScreenSwitchComposable implements Function2 {
    public final int variant;
    public final int changed;

    /**
     * The changed mask comes first and the variant second. Swapping them would quietly pick a
     * different composable, because every int is accepted.
     */
    public HomeScreenSwitchComposable(int changed, int variant) {
        this.variant = variant;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        // Both the field and the local are final, so the choice cannot change during the call.
        int variant = this.variant;
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        switch (variant) {
            // Variants 0 to 6 draw constitution card pieces: 0 the nursing plan locked preview, 1
            // to 3 sections of the today wellness card, and 4 to 6 that card's locked, plain and
            // VIP previews.
            case 0:
                // For a stored mask of 0 this passes updateChangedFlags(1), and for 4 it passes
                // updateChangedFlags(5).
                NursingPlanCardKt.NursingPlanCardLockedPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                TodayWellnessCardKt.LockedSleepSection(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 2:
                TodayWellnessCardKt.NoDataSection(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 3:
                TodayWellnessCardKt.SolarTermSection(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 4:
                TodayWellnessCardKt.TodayWellnessCardLockedPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 5:
                TodayWellnessCardKt.TodayWellnessCardPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 6:
                TodayWellnessCardKt.TodayWellnessCardVipPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Variants 7 to 9 cover the guide flow: the age picker, the guide screen and the ruler
            // view.
            case 7:
                AgePickerKt.AgePickerPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 8:
                GuideScreenKt.GuideScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 9:
                RulerViewKt.RulerViewPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Variants 10 to 15 cover home screens: the banner detail and home previews, then four
            // previews from the record list screen.
            case 10:
                BannerDetailScreenKt.BannerDetailScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 11:
                HomeScreenKt.HomeScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 12:
                MoreRecordScreenKt.MoreRecordTopBarPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 13:
                MoreRecordScreenKt.MoreRecordScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 14:
                MoreRecordScreenKt.DeleteButtonPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 15:
                MoreRecordScreenKt.ConfirmDeleteDialogPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Variants 16 to 24 cover home components: two header previews, four record item
            // states, the result card without description, and two time card previews.
            case 16:
                HomeHeaderKt.HomeHeaderPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 17:
                HomeHeaderKt.HomeHeaderNoDataPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 18:
                RecordItemKt.RecordItemSubscribedPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 19:
                RecordItemKt.RecordItemPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 20:
                RecordItemKt.RecordItemNoDataPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 21:
                RecordItemKt.RecordItemEditModePreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 22:
                ResultCardKt.ResultCardWithoutDescriptionPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 23:
                TimeCardKt.TimeCardPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 24:
                TimeCardKt.TimeCardDifferentTimePreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Variants 25 to 28 reach the remaining screens: upload buttons, the main screen, the
            // measures dialog and the locked pulse banner.
            case 25:
                UploadPictureScreenKt.UploadButtonsPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 26:
                MainScreenKt.MainScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 27:
                // ShowDialog is called with only the Composer and the mask, the same shape as the
                // previews around it.
                MeasuresDialogKt.ShowDialog(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 28:
                PulseDetailActivityKt.LockedBannerPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Every value outside 0 to 28, negative ones included, lands here, so an unknown
            // variant draws the privacy agreement preview instead of failing.
            default:
                LoginScreenKt.PrivacyAgreementScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
