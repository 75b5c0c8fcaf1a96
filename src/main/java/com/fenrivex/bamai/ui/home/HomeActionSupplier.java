package com.fenrivex.bamai.ui.home;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.fenrivex.bamai.data.BannerData;
import com.fenrivex.bamai.ui.home.components.RecordData;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Both fields are untyped and cast only inside invoke(). Regardless of their names, case 3 reads
 * state as a CoroutineScope and context as a MutableState, and case 4 reads both as MutableState.
 */
public final class HomeActionSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int $selector;
    public final Object state;
    public final Object context;

    public HomeActionSupplier(int selector, Object state, Object context) {
        this.$selector = selector;
        this.state = state;
        this.context = context;
    }

    /**
     * Always uses selector 1, which casts these as Context and State.
     */
    public HomeActionSupplier(Context context, State state) {
        this.$selector = 1;
        this.context = context;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                return HomeScreenKt$BannerCarousel$1$1.invoke$lambda$5$lambda$4$lambda$3((BannerData) this.state, (Context) this.context);
            case 1:
                return HomeScreenKt$HomeScreen$5$1$1$2.invoke$lambda$1$lambda$0((Context) this.context, (State) this.state);
            case 2:
                return HomeScreenKt$HomeScreen$5$1$1$5.PulseCard$lambda$54((RecordData) this.state, (Context) this.context);
            case 3:
                return HomeScreenKt.HomeScreen$lambda$9((CoroutineScope) this.state, (MutableState) this.context);
            default:
                return MoreRecordScreenKt.MoreRecordScreen$lambda$11((MutableState) this.state, (MutableState) this.context);
        }
    }
}
