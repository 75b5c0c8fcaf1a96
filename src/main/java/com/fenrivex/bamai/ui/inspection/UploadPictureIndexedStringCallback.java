/*
 * Function1 that takes a String and passes it, with the captured UploadPictureActivity, to one of
 * three static error helpers picked by kind.
 */
package com.fenrivex.bamai.ui.inspection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Error callback for UploadPictureActivity; kind selects the handler.
public final class UploadPictureIndexedStringCallback implements Function1 {
    public final UploadPictureActivity activity;
    public final int kind;

    public UploadPictureIndexedStringCallback(UploadPictureActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Kind 0 goes to showFaceError and kind 1 to showUploadError, while 2 or any other value
        // routes to showTongueError. Each branch returns Unit regardless of the helper.
        switch (this.kind) {
            case 0:
                UploadPictureActivity.showFaceError(this.activity, (String) value);
                return Unit.INSTANCE;
            case 1:
                UploadPictureActivity.showUploadError(this.activity, (String) value);
                return Unit.INSTANCE;
            default:
                UploadPictureActivity.showTongueError(this.activity, (String) value);
                return Unit.INSTANCE;
        }
    }
}
