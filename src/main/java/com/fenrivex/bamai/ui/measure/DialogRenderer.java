/*
 * Re-invokes one of two composables with the stored content lambda and the composer passed as the
 * first argument: the measures dialog for selector 0 and the issue feedback top bar for any other
 * value.
 */
package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.RecomposeScopeImplKt;

import com.fenrivex.bamai.ui.settings.IssueFeedbackScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogRenderer implements Function2 {
    public final int selector;
    public final Function0 content;
    public final int changedBits;

    /**
     * The parameter order (changedBits, selector, content) differs from the field order, so
     * positional calls must follow this signature.
     */
    public DialogRenderer(int changedBits, int selector, Function0 content) {
        this.selector = selector;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0:
                ((Integer) o1).intValue();
                // The Integer second argument is unboxed but not passed on, so a null or
                // non-Integer value there throws before drawing; changedBits gets bit 0 set before
                // updateChangedFlags.
                MeasuresDialogKt.MeasuresDialog(this.content, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) o1).intValue();
                IssueFeedbackScreenKt.IssueFeedbackTopBar(this.content, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
        }
    }
}
