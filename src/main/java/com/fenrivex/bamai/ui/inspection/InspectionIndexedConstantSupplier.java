/*
 * Capture-free Function0 shared by the inspection and upload screens and DiagnosisActivity. Most
 * kinds run a static helper and return Unit, but kinds 2 and 3 return whatever the permission
 * helpers produce.
 */
package com.fenrivex.bamai.ui.inspection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared parameterless lambda without captures; kind selects the target.
public final class InspectionIndexedConstantSupplier implements Function0 {
    public final int kind;

    public InspectionIndexedConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Values 0 through 6 each have a case. Kind 7 and any other value, negative ones included,
        // run noOpPrimary.
        switch (this.kind) {
            case 0:
                InspectionScreenKt.selectTypeZero();
                return Unit.INSTANCE;
            case 1:
                InspectionScreenKt.selectTypeOne();
                return Unit.INSTANCE;
            case 2:
                // Callers using kind 2 or 3 get the helper's value instead of Unit and must cast
                // it, since invoke is typed Object.
                return DiagnosisActivity.requiredPermissions();
            case 3:
                return DiagnosisActivity.requiredPermissionsAlbum();
            case 4:
                InspectionScreenKt.defaultFirstAction();
                return Unit.INSTANCE;
            case 5:
                InspectionScreenKt.defaultSecondAction();
                return Unit.INSTANCE;
            case 6:
                UploadPictureScreenKt.noOpSecondary();
                return Unit.INSTANCE;
            default:
                UploadPictureScreenKt.noOpPrimary();
                return Unit.INSTANCE;
        }
    }
}
