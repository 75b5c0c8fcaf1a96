package com.fenrivex.bamai.ui.inspection;

import kotlin.jvm.functions.Function0;

// Shared parameterless lambda without captures; kind selects the target.
public final class InspectionIndexedConstantSupplier implements Function0 {
    public final int kind;

    public InspectionIndexedConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The cases mix unrelated screens, so kind numbers are not grouped by owner. Kinds 2 and 3
        // come from DiagnosisActivity, and any value outside 0 to 6 falls to noOpPrimary.
        switch (this.kind) {
            case 0:
                return InspectionScreenKt$InspectionScreen$3$1$1$2$1$3.selectTypeZero();
            case 1:
                return InspectionScreenKt$InspectionScreen$3$1$1$2$1$3.selectTypeOne();
            case 2:
                return DiagnosisActivity.requiredPermissions();
            case 3:
                return DiagnosisActivity.requiredPermissionsAlbum();
            case 4:
                return InspectionScreenKt.defaultFirstAction();
            case 5:
                return InspectionScreenKt.defaultSecondAction();
            case 6:
                return UploadPictureScreenKt.noOpSecondary();
            default:
                return UploadPictureScreenKt.noOpPrimary();
        }
    }
}
