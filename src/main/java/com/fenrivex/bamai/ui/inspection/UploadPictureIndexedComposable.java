package com.fenrivex.bamai.ui.inspection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.fenrivex.bamai.ui.measure.PulseDetailActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposition lambda for screens with a title and two actions; kind selects the screen.
public final class UploadPictureIndexedComposable implements Function2 {
    public final String text;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int changed;
    public final int defaults;
    public final int kind;

    /**
     * Kind is the last argument. Any value other than 0 composes the pulse detail top bar from the
     * measure package.
     */
    public UploadPictureIndexedComposable(String text, Function0 firstAction, Function0 secondAction, int changed,
            int defaults, int kind) {
        this.kind = kind;
        this.text = text;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        // Both screens take the same arguments in the same order. The captured changed flags go
        // through updateChangedFlags with the low bit set, the defaults are forwarded unchanged,
        // and the Integer from Compose is unboxed only so that a wrong or null value still throws.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                UploadPictureScreenKt.UploadPictureScreen(this.text, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) flagsObject).intValue();
                PulseDetailActivityKt.PulseDetailTopBar(this.text, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
        }
    }
}
