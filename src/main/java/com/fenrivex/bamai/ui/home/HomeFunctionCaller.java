package com.fenrivex.bamai.ui.home;

import kotlin.jvm.functions.Function0;

/**
 * Forwards the stored callback to a home-screen body; selector 0 picks the nested one, any other
 * value the banner carousel.
 */
public final class HomeFunctionCaller implements Function0 {
    // Picks which lambda body invoke() runs
    public final int $selector;
    public final Function0 callback;

    public HomeFunctionCaller(int selector, Function0 function0) {
        this.$selector = selector;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                return HomeScreenKt$HomeScreen$5$1$1$1.invoke$lambda$2$lambda$1(this.callback);
            default:
                return HomeScreenKt.BannerCarousel$lambda$35$lambda$34(this.callback);
        }
    }
}
