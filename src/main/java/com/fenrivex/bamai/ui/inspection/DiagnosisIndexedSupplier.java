/*
 * Function0 holding a DiagnosisActivity. invoke runs the static activity helper chosen by kind and
 * returns Unit, which lets these activity calls be passed to code that takes Kotlin lambdas.
 */
package com.fenrivex.bamai.ui.inspection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared parameterless lambda for DiagnosisActivity; kind selects the target.
public final class DiagnosisIndexedSupplier implements Function0 {
    public final DiagnosisActivity activity;
    public final int kind;

    public DiagnosisIndexedSupplier(DiagnosisActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 and 1 are matched explicitly. Kind 2 and any other value call
        // showAlbumPermissionDeniedToast.
        switch (this.kind) {
            case 0:
                DiagnosisActivity.launchCameraPermissionRequest(this.activity);
                return Unit.INSTANCE;
            case 1:
                DiagnosisActivity.launchAlbumPermissionRequest(this.activity);
                return Unit.INSTANCE;
            default:
                DiagnosisActivity.showAlbumPermissionDeniedToast(this.activity);
                return Unit.INSTANCE;
        }
    }
}
