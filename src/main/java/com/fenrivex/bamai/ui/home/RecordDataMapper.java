package com.fenrivex.bamai.ui.home;

import com.fenrivex.bamai.ui.home.components.RecordData;

import kotlin.jvm.functions.Function1;

/**
 * Maps a single RecordData; any other argument type throws ClassCastException.
 */
public final class RecordDataMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return ComposableSingletons$MoreRecordScreenKt$6.m3422lambda1$lambda0$lambda$474$lambda$472((RecordData) value);
    }
}
