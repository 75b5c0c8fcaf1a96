/*
 * Receives a clicked SettingItem and forwards it to the preview click handler in the settings
 * group composables.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingItemFunction1 implements Function1 {

    // Selects which lambda body this instance runs.
    public final int id;

    public SettingItemFunction1(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Id 0 and every other id call the same onPreviewItemClick. The argument must be a
        // SettingItem or the cast throws.
        switch (this.id) {
            case 0:
                ComposableSingletonsSettingGroupKt.onPreviewItemClick((SettingItem) obj);
                return Unit.INSTANCE;
            default:
                ComposableSingletonsSettingGroupKt.onPreviewItemClick((SettingItem) obj);
                return Unit.INSTANCE;
        }
    }
}
