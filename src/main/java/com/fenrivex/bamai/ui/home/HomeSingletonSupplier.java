/*
 * Returns the result of one of twelve no-argument home-screen and record-screen functions, chosen
 * by selector alone. It holds no other state, so two instances with equal selectors behave alike.
 */
package com.fenrivex.bamai.ui.home;

import kotlin.jvm.functions.Function0;

public final class HomeSingletonSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;

    public HomeSingletonSupplier(int selector) {
        this.selector = selector;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Values 0 through 10 each reach one function, and the return value is passed back
        // unchanged, whatever its type.
        switch (this.selector) {
            case 0:
                return ComposableSingletons$HomeScreenKt$2.invoke$lambda$1();
            case 1:
                return ComposableSingletons$MoreRecordScreenKt$6.m3423lambda1$lambda0();
            case 2:
                return ComposableSingletons$MoreRecordScreenKt$7.m3425lambda3$lambda2();
            case 3:
                return ComposableSingletons$MoreRecordScreenKt$7.m3426lambda5$lambda4();
            case 4:
                return ComposableSingletons$MoreRecordScreenKt$8.m3428lambda1$lambda0();
            case 5:
                return ComposableSingletons$MoreRecordScreenKt$9.m3430lambda1$lambda0();
            case 6:
                return ComposableSingletons$MoreRecordScreenKt$9.m3431lambda3$lambda2();
            case 7:
                return BannerDetailScreenKt.m3749BannerDetailPreview$lambda1$lambda0();
            case 8:
                return HomeScreenKt.BannerCarousel$lambda$43$lambda$42$lambda$41();
            case 9:
                return HomeScreenKt.PulseCard$lambda$57$lambda$56$lambda$55();
            case 10:
                return HomeScreenKt.DeleteConfirmDialog$lambda$74$lambda$73$lambda$72();
            // Selector 11 and any value outside 0 to 10, negatives included, land here on the
            // second delete-dialog function.
            default:
                return HomeScreenKt.DeleteConfirmDialog$lambda$77$lambda$76$lambda$75();
        }
    }
}
