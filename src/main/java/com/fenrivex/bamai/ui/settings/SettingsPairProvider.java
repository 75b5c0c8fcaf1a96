/*
 * Captures two untyped values whose meaning depends on the id. On invoke it casts them and calls
 * either a setting item click handler or a VIP card click handler.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.Unit;
import android.content.Context;

import com.fenrivex.bamai.data.UserManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsPairProvider implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;
    /**
     * For id 0, a Function1 click callback paired with the SettingItem in second; otherwise, a
     * UserManager paired with a Context.
     */
    public final Object first;
    public final Object second;

    public SettingsPairProvider(int id, Object first, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                SettingGroupKt.onSettingItemClick((Function1) this.first, (SettingItem) this.second);
                return Unit.INSTANCE;
            default:
                SettingsScreenKt.onVipCardClick((UserManager) this.first, (Context) this.second);
                return Unit.INSTANCE;
        }
    }
}
