/*
 * Re-runs a text row or text list composable from a stored label, a value and two colors.
 * Selectors 0 and 1 treat the value as a String for the HRV and pulse text rows, and any other
 * selector treats it as a List; the callee's result is returned directly.
 */
package com.fenrivex.bamai.ui.measure;

import kotlin.jvm.functions.Function2;

public final class TextCardRenderer implements Function2 {
    public final int selector;
    public final String text;
    /**
     * Typed as Object because its expected type depends on the selector; for example, a String
     * with selector 2 fails with ClassCastException at invoke time.
     */
    public final Object value;
    public final long colorA;
    public final long colorB;
    public final int changedBits;

    public TextCardRenderer(String text, Object value, long colorA, long colorB, int changedBits, int selector) {
        this.selector = selector;
        this.text = text;
        this.value = value;
        this.colorA = colorA;
        this.colorB = colorB;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0: {
                String value = (String) this.value;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                // changedBits is forwarded raw along with the unboxed second argument.
                return HRVResultDisplayKt.recomposeTextRow(this.text, value, this.colorA, this.colorB, this.changedBits, composer, intValue);
            }
            case 1: {
                String value = (String) this.value;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                // Same arguments as selector 0, but routed to the pulse display's version of the
                // row.
                return PulseAnalysisDisplayKt.recomposeTextRow(this.text, value, this.colorA, this.colorB, this.changedBits, composer, intValue);
            }
            default: {
                java.util.List value = (java.util.List) this.value;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return HRVResultDisplayKt.recomposeTextList(this.text, value, this.colorA, this.colorB, this.changedBits, composer, intValue);
            }
        }
    }
}
