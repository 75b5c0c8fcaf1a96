package com.fenrivex.bamai.ui.measure;

import com.fenrivex.bamai.ui.settings.IssueFeedbackScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogRenderer implements Function2 {
    public final int selector;
    public final Function0 content;
    public final int changedBits;

    /**
     * Content is the last constructor argument but is passed first to both callees.
     */
    public DialogRenderer(int changedBits, int selector, Function0 content) {
        this.selector = selector;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Selector 0 re-invokes the measures dialog. Any other value draws the issue feedback top
        // bar.
        switch (this.selector) {
            case 0:
                return MeasuresDialogKt.reinvokeMeasuresDialog(this.content, this.changedBits, (androidx.compose.runtime.Composer) o, (Integer) o1);
            default:
                return IssueFeedbackScreenKt.invokeIssueFeedbackTopBar(this.content, this.changedBits, (androidx.compose.runtime.Composer) o, (Integer) o1);
        }
    }
}
