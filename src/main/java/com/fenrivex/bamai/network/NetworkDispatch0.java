/*
 * Wraps one of three static NetworkManager operations as a no-argument callback bound to a fixed
 * manager and variant.
 */
package com.fenrivex.bamai.network;

import kotlin.jvm.functions.Function0;

// No-argument callback on a NetworkManager whose body is chosen by variant.
public final class NetworkDispatch0 implements Function0 {
    public final NetworkManager manager;
    public final int variant;

    public NetworkDispatch0(NetworkManager manager, int i) {
        this.variant = i;
        this.manager = manager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        NetworkManager networkManager = this.manager;
        switch (this.variant) {
            case 0:
                return NetworkManager.initializeNetworkConfig(networkManager);
            case 1:
                return NetworkManager.reportAiFeedback(networkManager);
            // Any variant other than 0 or 1 selects getUserStats; each branch returns the called
            // method's result as is, with no Unit substitution.
            default:
                return NetworkManager.getUserStats(networkManager);
        }
    }
}
