package com.fenrivex.bamai.ui.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The type of value depends on selector: BannerDetailActivity for 0, MoreRecordActivity for 1, a
 * List for any other selector.
 */
public final class HomeObjectSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final Object value;

    public HomeObjectSupplier(Object value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    /**
     * A value of the wrong type is only caught here, as a ClassCastException, not when the object
     * is constructed.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ((BannerDetailActivity) this.value).finish();
                return Unit.INSTANCE;
            case 1:
                ((MoreRecordActivity) this.value).finish();
                return Unit.INSTANCE;
            default:
                return ((List) this.value).size();
        }
    }
}
