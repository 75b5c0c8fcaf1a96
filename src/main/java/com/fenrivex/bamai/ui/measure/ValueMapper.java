/*
 * Maps one argument to a result chosen by selector: the isNegativeIndex check on a PeakData, title
 * formatting from a Map, or building a texture view from a Context. Any other selector reports a
 * GIF load error and returns Unit.
 */
package com.fenrivex.bamai.ui.measure;

import android.content.Context;

import coil.compose.AsyncImagePainter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueMapper implements Function1 {
    public final int selector;

    public ValueMapper(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument type must match the selector; a wrong type throws ClassCastException.
        switch (this.selector) {
            case 0:
                return WaveformDataManager.isNegativeIndex((WaveformDataManager.PeakData) o);
            case 1:
                return HeartRateMeasureActivity.formatTitleContent((Map) o);
            case 2:
                return HeartRateMeasureActivityKt.createMeasurementTextureView((Context) o);
            default:
                HeartRateMeasureActivityKt.onGifLoadError((AsyncImagePainter.State.Error) o);
                return Unit.INSTANCE;
        }
    }
}
