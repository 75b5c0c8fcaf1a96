/*
 * Casts its argument to RecordData, passes it to noOpRecordClick and returns Unit; anything not a
 * RecordData throws ClassCastException.
 */
package com.fenrivex.bamai.ui.home;

import com.fenrivex.bamai.ui.home.components.RecordData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecordDataMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        MoreRecordScreenSingletonsKt.noOpRecordClick((RecordData) value);
        return Unit.INSTANCE;
    }
}
