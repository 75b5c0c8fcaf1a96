package com.fenrivex.bamai.ui.inspection;

import androidx.compose.runtime.Composer;

import com.fenrivex.bamai.ui.measure.PulseDetailActivityKt;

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
        // Both screens take the same seven arguments in the same order. The changed and defaults
        // values are forwarded unchanged, and the Integer from Compose is unboxed as the call's
        // flags.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                return UploadPictureScreenKt.updateUploadPictureScreen(this.text, this.firstAction, this.secondAction, this.changed, this.defaults, composer, ((Integer) flagsObject).intValue());
            }
            default: {
                Composer composer = (Composer) composerObject;
                return PulseDetailActivityKt.composePulseDetailTopBar(this.text, this.firstAction, this.secondAction, this.changed, this.defaults, composer, ((Integer) flagsObject).intValue());
            }
        }
    }
}
