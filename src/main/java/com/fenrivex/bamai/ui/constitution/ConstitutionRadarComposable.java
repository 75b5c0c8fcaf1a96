/*
 * Replays one of two drawing composables that share the same argument list: two lists, a boolean,
 * a Modifier, and the changed and defaults masks. Variant 0 passes them to RadarChart, and any
 * other variant passes the same values, in the same positions, to WaveformCanvas.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.fenrivex.bamai.ui.measure.HeartRateWaveformViewKt;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ConstitutionRadarComposable implements Function2 {
    public final int variant;
    /**
     * Passed as the first list to whichever composable runs. The field names follow the radar use,
     * but the waveform branch receives the same objects.
     */
    public final List scores;
    public final List previousScores;
    public final boolean isLoading;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public ConstitutionRadarComposable(List scores, List previousScores, boolean isLoading, Modifier modifier, int changed, int defaults, int variant) {
        this.variant = variant;
        this.scores = scores;
        this.previousScores = previousScores;
        this.isLoading = isLoading;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    // Sets the lowest bit of the stored mask before updateChangedFlags, so 2
                    // becomes 3.
                    ConstitutionRadarHeaderKt.RadarChart(scores, previousScores, isLoading, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    HeartRateWaveformViewKt.WaveformCanvas(scores, previousScores, isLoading, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}
