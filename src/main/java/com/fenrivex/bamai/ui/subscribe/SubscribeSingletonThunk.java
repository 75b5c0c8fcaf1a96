/*
 * Holds only a selector and, when invoked, returns what one of six static helpers returns.
 * Selectors 0 and 1 call the XiaohongshuPromotionDialog singleton helpers, 2 calls the onCreate
 * noOp, and 3, 4 and any other value call PayTypeBottomSheetKt preview helpers.
 */
package com.fenrivex.bamai.ui.subscribe;

import kotlin.jvm.functions.Function0;

public final class SubscribeSingletonThunk implements Function0 {
    public final int selector;

    public SubscribeSingletonThunk(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Unlike the other thunks here, this one returns the helper's result instead of Unit.
        switch (this.selector) {
            case 0:
                return ComposableSingletons$XiaohongshuPromotionDialogKt$1.invokePromotionDialogLambda();
            case 1:
                return ComposableSingletons$XiaohongshuPromotionDialogKt$1.invokePromotionCloseLambda();
            case 2:
                return SubscribeActivity$onCreate$1$1$1.noOp();
            case 3:
                return PayTypeBottomSheetKt.invokePreviewNestedLambdaFive();
            case 4:
                return PayTypeBottomSheetKt.invokePreviewNestedLambdaSeven();
            default:
                return PayTypeBottomSheetKt.invokePreviewNestedLambdaNine();
        }
    }
}
