package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.Composer;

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

import kotlin.jvm.functions.Function2;

/**
 * Thirty composables and previews share one signature, and only changed is captured. The variant
 * is the sole selector, so the numbers callers pass must stay in step with these cases.
 */
public final class HomeScreenSwitchComposable implements Function2 {
    public final int variant;
    public final int changed;

    public HomeScreenSwitchComposable(int changed, int variant) {
        this.variant = variant;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        Composer composer = (Composer) o;
        // Conversion happens before the switch, so every variant needs o to be a Composer and o1 a
        // non-null Integer.
        int intValue = (Integer) o1;
        switch (variant) {
            // A new target needs a new number before the default arm. Reusing or shifting existing
            // numbers changes what existing callers render.
            case 0:
                return NursingPlanCardKt.LockedPreview(changed, composer, intValue);
            case 1:
                return TodayWellnessCardKt.TodayWellnessCard$lambda$7(changed, composer, intValue);
            case 2:
                return TodayWellnessCardKt.TodayWellnessCard$lambda$8(changed, composer, intValue);
            case 3:
                return TodayWellnessCardKt.TodayWellnessCard$lambda$9(changed, composer, intValue);
            case 4:
                return TodayWellnessCardKt.TodayWellnessCard$lambda$10(changed, composer, intValue);
            case 5:
                return TodayWellnessCardKt.TodayWellnessCard$lambda$11(changed, composer, intValue);
            case 6:
                return TodayWellnessCardKt.TodayWellnessCard$lambda$12(changed, composer, intValue);
            case 7:
                return AgePickerKt.AgePickerPreview(changed, composer, intValue);
            case 8:
                return GuideScreenKt.GuideScreenPreview(changed, composer, intValue);
            case 9:
                return RulerViewKt.RulerViewPreview(changed, composer, intValue);
            case 10:
                return BannerDetailScreenKt.BannerDetailScreenPreview(changed, composer, intValue);
            case 11:
                return HomeScreenKt.HomeScreenPreview(changed, composer, intValue);
            case 12:
                return MoreRecordScreenKt.MoreRecordTopBarPreview(changed, composer, intValue);
            case 13:
                return MoreRecordScreenKt.MoreRecordScreenPreview(changed, composer, intValue);
            case 14:
                return MoreRecordScreenKt.DeleteButtonPreview(changed, composer, intValue);
            case 15:
                return MoreRecordScreenKt.ConfirmDeleteDialogPreview(changed, composer, intValue);
            case 16:
                return HomeHeaderKt.HomeHeaderPreview(changed, composer, intValue);
            case 17:
                return HomeHeaderKt.HomeHeaderNoDataPreview(changed, composer, intValue);
            case 18:
                return RecordItemKt.SubscribedPreview(changed, composer, intValue);
            case 19:
                return RecordItemKt.RecordItemPreview(changed, composer, intValue);
            case 20:
                return RecordItemKt.RecordItemNoDataPreview(changed, composer, intValue);
            case 21:
                return RecordItemKt.RecordItemEditModePreview(changed, composer, intValue);
            case 22:
                return ResultCardKt.ResultCardPreview(changed, composer, intValue);
            case 23:
                return TimeCardKt.TimeCardPreview(changed, composer, intValue);
            case 24:
                return TimeCardKt.TimeCardDifferentTimePreview(changed, composer, intValue);
            case 25:
                return UploadPictureScreenKt.FirstPartyPreview(changed, composer, intValue);
            case 26:
                return MainScreenKt.MainScreenPreview(changed, composer, intValue);
            case 27:
                return MeasuresDialogKt.MeasuresDialogPreview(changed, composer, intValue);
            case 28:
                return PulseDetailActivityKt.PulseDetailFirstPartyPreview(changed, composer, intValue);
            // Catches 29 and every value outside 0 to 28, including negatives. An out-of-range
            // variant therefore shows the privacy agreement preview instead of failing.
            default:
                return LoginScreenKt.PrivacyAgreementScreenPreview(changed, composer, intValue);
        }
    }
}
