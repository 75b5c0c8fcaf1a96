package com.fenrivex.bamai.ui.guide;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback holding no state besides selector; the argument's expected type depends
 * on selector.
 */
public final class GuideValueHandler implements Function1 {
    // Picks which lambda body invoke() runs
    public final int selector;

    public GuideValueHandler(int selector) {
        this.selector = selector;
    }

    /**
     * Selector 0 expects an Offset and every other selector an Integer; a value of another type
     * throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.selector) {
            case 0:
                return RulerViewKt$RulerView$3$1.invoke$lambda$8$lambda$3$lambda$0((Offset) value);
            case 1:
                return AgePickerKt.AgePicker$lambda$4$lambda$3$lambda$2$lambda$1((Integer) value);
            case 2:
                return AgePickerKt.AgePickerPreview$lambda$11$lambda$10((Integer) value);
            case 3:
                return GuideScreenKt.GuidePagerHost$lambda$18$lambda$10((Integer) value);
            default:
                return RulerViewKt.RulerView$lambda$7((Integer) value);
        }
    }
}
