/*
 * Function1 that receives a Coil AsyncImagePainter state and hands it, with one captured Compose
 * MutableState, to a static handler chosen by kind, so the handler can update that state from the
 * load outcome.
 */
package com.fenrivex.bamai.ui.inspection;

import androidx.compose.runtime.MutableState;

import coil.compose.AsyncImagePainter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Handles image painter states; kind selects the handler.
public final class InspectionImageStateHandler implements Function1 {
    public final MutableState state;
    public final int kind;

    public InspectionImageStateHandler(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Kinds 0 and 2 cast the argument to State.Success, and kind 1 casts it to State.Error.
        // Each instance must therefore be used only for the matching painter callback, or the cast
        // throws.
        switch (this.kind) {
            case 0:
                InspectionDetailImageItem.onImageSuccess(this.state, (AsyncImagePainter.State.Success) value);
                return Unit.INSTANCE;
            case 1:
                InspectionDetailImageItem.onImageError(this.state, (AsyncImagePainter.State.Error) value);
                return Unit.INSTANCE;
            default:
                InspectionRecordItemKt.onImageLoaded(this.state, (AsyncImagePainter.State.Success) value);
                return Unit.INSTANCE;
        }
    }
}
