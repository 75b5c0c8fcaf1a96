package com.fenrivex.bamai.ui.home;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Passes the stored Context to a home-screen body; selector 0 opens the subscription page, and any
 * other value opens all records.
 */
public final class HomeContextSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final Context context;

    public HomeContextSupplier(Context context, int selector) {
        this.selector = selector;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ResultCardItem.openSubscribe(this.context);
                return Unit.INSTANCE;
            default:
                HomeScreenKt.openMoreRecords(this.context);
                return Unit.INSTANCE;
        }
    }
}
