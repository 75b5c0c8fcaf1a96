/*
 * Restart callback for composables whose only parameter besides the Composer is their changed
 * flags. The Compose runtime calls invoke with a Composer and an int, and the id picks which
 * preview, card, animated background, loading screen, bottom sheet content or system-bar helper to
 * replay. Only the flags captured from the first call are kept between recompositions.
 */
package com.fenrivex.bamai.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.main.SystemBarsHelper;

import com.fenrivex.bamai.ui.splash.LoadingActivityKt;
import com.fenrivex.bamai.ui.subscribe.PayTypeBottomSheetKt;
import com.fenrivex.bamai.ui.subscribe.XiaohongshuPromotionDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsFlagsComposable implements Function2 {

    // Selects which lambda body this instance runs.
    public final int id;
    /**
     * Flags from the original invocation; branches 0 to 12 hand them to their helper together with
     * the runtime's changed argument.
     */
    public final int changedFlags;

    public SettingsFlagsComposable(int changedFlags, int id) {
        this.id = id;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Ids 0 to 12 each forward to one recompose helper and return its result, and any larger
        // or negative id reaches the system bars branch.
        switch (this.id) {
            case 0:
                return AboutAppActivityKt.recomposeDialogRoundedCornersPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 1:
                return IssueFeedbackScreenKt.recomposeIssueTypeSelectorPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 2:
                return SettingGroupKt.recomposeSettingGroupPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 3:
                return SettingGroupKt.recomposeSettingItemSwitchPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 4:
                return SettingsScreenKt.recomposePaymentSubscriptionCardPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 5:
                return SettingsScreenKt.recomposeSettingItemPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 6:
                return VipMemberCardKt.recomposeMemberRightsCardPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 7:
                return VipMemberCardKt.recomposeOrderInfoCardPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 8:
                return VipMemberCardKt.recomposeAnimatedBackground(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 9:
                return LoadingActivityKt.recomposeLoadingComposable(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 10:
                return LoadingActivityKt.recomposeLoadingComposablePreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 11:
                return PayTypeBottomSheetKt.recomposePayTypeBottomSheetContent(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            case 12:
                return XiaohongshuPromotionDialogKt.recomposeXiaohongshuPromotionDialogPreview(this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                ((Integer) changedArg).intValue();
                // Sets the low bit on the captured flags before updateChangedFlags, so stored
                // flags of 6 become 7 and 7 stays 7; this derived value is what
                // TransparentSystemBars receives.
                SystemBarsHelper.TransparentSystemBars((Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
