/*
 * Wraps one captured Function0 so it can be handed on wherever a Function0 is expected. invoke
 * passes that action to one of three top-level helpers picked by kind, then returns Unit.
 */
package com.fenrivex.bamai.ui.home.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared lambda that forwards a captured action; kind selects the target.
public final class HomeIndexedCallback implements Function0 {
    public final Function0 action;
    public final int kind;

    public HomeIndexedCallback(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind other than 0 or 1, negative values included, reaches the record item helper, so
        // a new target needs its own case above default.
        switch (this.kind) {
            case 0:
                ResultCardKt.runMoreClick(this.action);
                return Unit.INSTANCE;
            case 1:
                HomeHeaderKt.invokeAction(this.action);
                return Unit.INSTANCE;
            default:
                RecordItemKt.invokeClickAction(this.action);
                return Unit.INSTANCE;
        }
    }
}
