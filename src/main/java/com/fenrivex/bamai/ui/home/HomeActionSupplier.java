/*
 * Dispatches a zero-argument callback to one of five home-screen actions, passing two stored
 * objects whose types change with selector. Each branch casts them, so a mismatched pair throws
 * ClassCastException at invoke time, and every branch returns Unit.
 */
package com.fenrivex.bamai.ui.home;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.fenrivex.bamai.data.BannerData;
import com.fenrivex.bamai.ui.home.components.RecordData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class HomeActionSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final Object state;
    public final Object context;

    public HomeActionSupplier(int selector, Object state, Object context) {
        this.selector = selector;
        this.state = state;
        this.context = context;
    }

    /**
     * Fixes selector at 1, so this instance always runs the subscribed-click action with the
     * Context and State given.
     */
    public HomeActionSupplier(Context context, State state) {
        this.selector = 1;
        this.context = context;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                BannerCarouselPageContent.openBanner((BannerData) this.state, (Context) this.context);
                return Unit.INSTANCE;
            case 1:
                ResultCardItem.onSubscribedClick((Context) this.context, (State) this.state);
                return Unit.INSTANCE;
            case 2:
                HomeScreenRecordItems.openPulseDetail((RecordData) this.state, (Context) this.context);
                return Unit.INSTANCE;
            // For selector 3, state carries the CoroutineScope and context carries the
            // MutableState.
            case 3:
                HomeScreenKt.launchPullRefresh((CoroutineScope) this.state, (MutableState) this.context);
                return Unit.INSTANCE;
            // Selector 4 and any other value, negatives included, toggle edit mode with two
            // MutableStates.
            default:
                MoreRecordScreenKt.toggleEditMode((MutableState) this.state, (MutableState) this.context);
                return Unit.INSTANCE;
        }
    }
}
