/*
 * Hands one captured MutableState to one of five home-screen or record-screen functions picked by
 * selector and returns their result as-is; the state itself is never read or written here.
 */
package com.fenrivex.bamai.ui.home;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class HomeStateSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final MutableState state;

    public HomeStateSupplier(int selector, MutableState mutableState) {
        this.selector = selector;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return HomeScreenKt$HomeScreen$5$1$1$1.invoke$lambda$3$lambda$2(this.state);
            case 1:
                return HomeScreenKt$HomeScreen$5$1$1$3.invoke$lambda$4$lambda$3(this.state);
            case 2:
                return HomeScreenKt.BannerCarousel$lambda$39$lambda$38(this.state);
            case 3:
                return MoreRecordScreenKt.MoreRecordScreen$lambda$2(this.state);
            // Selector 4 and every value outside 0 to 3, negatives included, reach the second
            // MoreRecordScreen function.
            default:
                return MoreRecordScreenKt.MoreRecordScreen$lambda$4(this.state);
        }
    }
}
