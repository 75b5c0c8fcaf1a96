package com.fenrivex.bamai.ui.home.components;

import kotlin.jvm.functions.Function0;

// Shared parameterless lambda for the home components; kind selects the target.
public final class HomeIndexedFunction implements Function0 {
    public final int kind;

    public HomeIndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind other than 0 to 4 falls to the default branch, so a new target needs its own
        // case before the default.
        switch (this.kind) {
            case 0:
                return ComposableSingletons$ResultCardKt$1.noOpClick();
            case 1:
                return HomeHeaderKt.onSecondActionNoOp();
            case 2:
                return HomeHeaderKt.onFirstActionNoOp();
            case 3:
                return RecordItemKt.noOpClick();
            case 4:
                return ResultCardKt.resultCardNoopActionA();
            default:
                return ResultCardKt.resultCardNoopActionB();
        }
    }
}
