/*
 * Wraps a tab-selection callback as a no-argument action, and the variant chooses which
 * BamaiTabBarKt helper receives it: 0 the first tab, 1 the third, 2 the fourth, and any other
 * value the fifth.
 */
package com.fenrivex.bamai.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TabBarActionCallable implements Function0 {
    public final int variant;
    public final Function1 onTabSelected;

    public TabBarActionCallable(Function1 onTabSelected, int variant) {
        this.variant = variant;
        this.onTabSelected = onTabSelected;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Values outside 0 to 2, negative ones included, fall through to the fifth-tab helper.
        switch (variant) {
            case 0:
                BamaiTabBarKt.selectFirstTab(onTabSelected);
                return Unit.INSTANCE;
            case 1:
                BamaiTabBarKt.selectThirdTab(onTabSelected);
                return Unit.INSTANCE;
            case 2:
                BamaiTabBarKt.selectFourthTab(onTabSelected);
                return Unit.INSTANCE;
            default:
                BamaiTabBarKt.selectFifthTab(onTabSelected);
                return Unit.INSTANCE;
        }
    }
}
