/*
 * Function0 over one untyped owner whose class depends on kind: one of three activities, or a
 * UserManager whose checkVipUser result is returned instead of Unit.
 */
package com.fenrivex.bamai.ui.inspection;

import com.fenrivex.bamai.data.UserManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared parameterless lambda; the captured owner's type depends on kind.
public final class InspectionIndexedSupplier implements Function0 {
    public final Object owner;
    public final int kind;

    public InspectionIndexedSupplier(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A kind that does not match the owner's real class fails with ClassCastException. Kind 3
        // and all unmatched values expect a UserManager.
        switch (this.kind) {
            case 0:
                ((InspectionDetailActivity) this.owner).finishActivity();
                return Unit.INSTANCE;
            case 1:
                ((InspectionListActivity) this.owner).finishActivity();
                return Unit.INSTANCE;
            case 2:
                ((UploadPictureActivity) this.owner).openDiagnosisPage();
                return Unit.INSTANCE;
            default:
                return InspectionListScreenKt.checkVipUser((UserManager) this.owner);
        }
    }
}
