package com.fenrivex.bamai.ui.inspection;

import com.fenrivex.bamai.data.UserManager;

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
        // The owner is cast according to kind: activities for 0 to 2, and a UserManager otherwise.
        // A mismatched pair compiles but throws ClassCastException when invoked.
        switch (this.kind) {
            case 0:
                return InspectionDetailActivity$onCreate$1$1$1.finishActivity((InspectionDetailActivity) this.owner);
            case 1:
                return InspectionListActivity$onCreate$1$1$1.finishActivity((InspectionListActivity) this.owner);
            case 2:
                return UploadPictureActivity$onCreate$1$1$1.openDiagnosisPage((UploadPictureActivity) this.owner);
            default:
                return InspectionListScreenKt.checkVipUser((UserManager) this.owner);
        }
    }
}
