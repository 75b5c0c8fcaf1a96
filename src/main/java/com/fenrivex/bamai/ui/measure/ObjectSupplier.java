/*
 * Holds one untyped value and reads it according to the selector on invoke: as a Function0 for the
 * dialog click handler, as a UserManager for the VIP check, or as a List whose size is taken.
 */
package com.fenrivex.bamai.ui.measure;

import com.fenrivex.bamai.data.UserManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ObjectSupplier implements Function0 {
    public final int selector;
    public final Object value;

    public ObjectSupplier(Object value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                PulseDetailActivityKt.invokeDialogClick((Function0) this.value);
                return Unit.INSTANCE;
            // Unlike selector 0, this branch and the default return the callee's result rather
            // than Unit, so callers may get a non-Unit value.
            case 1:
                return PulseDetailActivityKt.isVipUser((UserManager) this.value);
            default:
                return PulseDetailActivityKt.listSize((java.util.List) this.value);
        }
    }
}
