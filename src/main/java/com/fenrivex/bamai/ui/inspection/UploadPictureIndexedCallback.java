/*
 * Function1 bound to an UploadPictureActivity, a type and a text. invoke passes those three plus
 * the String it receives to the static result handler for kind, with type first, then activity,
 * then text, then the received value.
 */
package com.fenrivex.bamai.ui.inspection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Result callback for UploadPictureActivity; kind selects the handler.
public final class UploadPictureIndexedCallback implements Function1 {
    public final UploadPictureActivity activity;
    public final int type;
    public final String text;
    public final int kind;

    public UploadPictureIndexedCallback(UploadPictureActivity activity, int type, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.type = type;
        this.text = text;
    }

    // Callback for diagnosing an uploaded image.
    public UploadPictureIndexedCallback(UploadPictureActivity activity, String text, int type) {
        // This constructor fixes kind to 1 and takes text before type, the reverse of the
        // four-argument constructor's order.
        this.kind = 1;
        this.type = type;
        this.activity = activity;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Kind 2 and any value other than 0 or 1 go to onTongueResult. Every branch casts the
        // argument to String, so a non-String value throws.
        switch (this.kind) {
            case 0: {
                String text = this.text;
                UploadPictureActivity.onFaceResult(this.type, this.activity, text, (String) value);
                return Unit.INSTANCE;
            }
            case 1: {
                String text = this.text;
                UploadPictureActivity.diagnoseUploadedImage(this.type, this.activity, text, (String) value);
                return Unit.INSTANCE;
            }
            default: {
                String text = this.text;
                UploadPictureActivity.onTongueResult(this.type, this.activity, text, (String) value);
                return Unit.INSTANCE;
            }
        }
    }
}
