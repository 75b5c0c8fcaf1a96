package com.fenrivex.bamai.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.fenrivex.bamai.ui.inspection.InspectionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for a composable taking an int, two actions and another int; selector 0 is the
 * more-record delete dialog, 1 the inspection screen.
 */
public final class MoreRecordComposable implements Function2 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final Function0 onClick;
    public final Function0 onDismiss;
    public final int changed;
    public final int flags;

    /**
     * Sets selector 0; each argument goes to the field of the same name.
     */
    public MoreRecordComposable(int flags, Function0 onClick, Function0 onDismiss, int changed) {
        this.selector = 0;
        this.flags = flags;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    /**
     * Sets selector 1 and stores changedArg in flags and defaultFlagsArg in changed.
     */
    public MoreRecordComposable(Function0 onClick, Function0 onDismiss, int changedArg, int defaultFlagsArg) {
        this.selector = 1;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.flags = changedArg;
        this.changed = defaultFlagsArg;
    }

    /**
     * Case 0 passes flags as the dialog's selected count and changed as its changed word; case 1
     * passes flags as the inspection screen's changed word and changed as its default mask.
     * changedArg is still unboxed, so it must be a non-null Integer.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.selector) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int intValue = ((Integer) changedArg).intValue();
                    MoreRecordScreenKt.ConfirmDeleteDialog(flags, onClick, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int intValue = ((Integer) changedArg).intValue();
                    InspectionScreenKt.InspectionScreen(onClick, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
