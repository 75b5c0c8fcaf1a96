package com.fenrivex.bamai.ui.home;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Passes the stored Context to a home-screen body; selector 0 runs the nested one, and any other
 * value runs HomeScreen$lambda$18.
 */
public final class HomeContextSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int $selector;
    public final Context context;

    public HomeContextSupplier(Context context, int selector) {
        this.$selector = selector;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                return HomeScreenKt$HomeScreen$5$1$1$2.invoke$lambda$2$lambda$1(this.context);
            default:
                return HomeScreenKt.HomeScreen$lambda$18(this.context);
        }
    }
}
