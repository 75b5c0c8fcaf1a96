/*
 * Answers, as a boxed Boolean, whether the stored UserManager reports VIP as enabled. The manager
 * is queried on each invoke, so the result tracks its current state.
 */
package com.fenrivex.bamai.ui.home;

import com.fenrivex.bamai.data.UserManager;

import kotlin.jvm.functions.Function0;

public final class UserLoggedInChecker implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final UserManager manager;

    public UserLoggedInChecker(UserManager userManager, int selector) {
        this.selector = selector;
        this.manager = userManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean isVipUser$lambda$16;
        // Both branches make the same call, so selector does not change the result.
        switch (this.selector) {
            case 0:
                isVipUser$lambda$16 = this.manager.isVipEnabled();
                return Boolean.valueOf(isVipUser$lambda$16);
            default:
                isVipUser$lambda$16 = this.manager.isVipEnabled();
                return Boolean.valueOf(isVipUser$lambda$16);
        }
    }
}
