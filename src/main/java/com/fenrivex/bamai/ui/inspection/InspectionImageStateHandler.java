package com.fenrivex.bamai.ui.inspection;

import androidx.compose.runtime.MutableState;

import coil.compose.AsyncImagePainter;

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
        // Kind 0 and every kind other than 1 expect a Success state, while kind 1 expects an Error
        // state. Attaching a handler to the wrong painter callback throws ClassCastException.
        switch (this.kind) {
            case 0:
                return InspectionDetailScreenKt$InspectionDetailScreen$1$2$1$1.onImageSuccess(this.state, (AsyncImagePainter.State.Success) value);
            case 1:
                return InspectionDetailScreenKt$InspectionDetailScreen$1$2$1$1.onImageError(this.state, (AsyncImagePainter.State.Error) value);
            default:
                return InspectionRecordItemKt$InspectionRecordItem$3.onImageLoaded(this.state, (AsyncImagePainter.State.Success) value);
        }
    }
}
