/*
 * Packs two captured values and an integer selector into one object that can be passed wherever a
 * one-argument function is expected. When called, invoke picks a branch by kind and casts first,
 * second and the call argument to the types that branch needs. It then returns whatever the chosen
 * static call returns. The fields are fixed at construction, so an instance always takes the same
 * branch, and the same slot holds a different type depending on kind. A kind outside 0 to 19 does
 * not fail but falls through to the last branch.
 */
package app.dispatch

import android.os.Bundle
import android.os.Parcel
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import app.adapter.DispatchCallback
import saver.SaverConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.future.FutureKt
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`
import recompose.RecomposeData
import java.util.concurrent.CompletableFuture

// Single-argument function holding two values; [kind] selects the call that they and the argument are forwarded to.
class BinaryForwarder(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Builds a kind-1 instance with the slot order flipped: the label goes into first and the
     * clock into second. That is exactly the order branch 1 reads them back in, so changing either
     * side alone breaks the casts.
     */
    constructor(clock: PreviewAnimationClock, label: String) : this(1, label, clock)

    /**
     * Every branch casts with the as operator, so a wrong type throws ClassCastException when the
     * function is called, not when it is constructed. Casts to non-null types also reject null,
     * while nullable targets such as Throwable? let null through. Casts to generic types check
     * only the raw class.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        // Branches 0, 1, 2, 11, 12 and 17 forward p1 uncast, so those callees receive whatever the
        // caller supplied, null included.
        0 -> PreviewAnimationClock.g(first as AnimationSearch.InfiniteTransitionSearchInfo, second as PreviewAnimationClock, p1)
        1 -> PreviewAnimationClock.h(second as PreviewAnimationClock, first as String, p1)
        2 -> PreviewAnimationClock.d(first as AnimationSearch.AnimateXAsStateSearchInfo, second as PreviewAnimationClock, p1)
        // Branches 3, 5, 6, 7 and 8 all require a DisposableEffectScope argument; invoking them
        // with anything else throws.
        3 -> InfiniteTransitionKt.a(first as InfiniteTransition, second as InfiniteTransition.TransitionAnimationState<*, *>, p1 as DisposableEffectScope)
        4 -> SuspendAnimationKt.f(first as Function2<*, *, *>, second as TwoWayConverter<*, *>, p1 as AnimationScope<*, *>)
        5 -> Transition.d(first as CoroutineScope, second as Transition<*>, p1 as DisposableEffectScope)
        6 -> TransitionKt.b(first as Transition<*>, second as Transition<*>, p1 as DisposableEffectScope)
        7 -> TransitionKt.a(first as Transition<*>, second as Transition<*>.DeferredAnimation<*, *>, p1 as DisposableEffectScope)
        8 -> TransitionKt.e(first as Transition<*>, second as Transition<*>.TransitionAnimationState<*, *>, p1 as DisposableEffectScope)
        9 -> ContextMenuArea_androidKt.d(first as Function0<*>, second as ContextMenuState, p1 as Offset)
        // Both the captured throwable and the argument may be null here, because both casts are to
        // nullable types.
        10 -> Recomposer.c(first as Recomposer, second as Throwable?, p1 as Throwable?)
        11 -> Recomposer.b(first as ControlledComposition, second as RecomposeData?, p1)
        12 -> Operations.a(first as Operations, second as String, p1)
        // p1 is unboxed to Int, so a null or non-Int argument fails; the class loader slot may be
        // null.
        13 -> `SnapshotStateList$Companion$CREATOR$1`.a(first as Parcel, second as ClassLoader?, p1 as Int)
        14 -> FontFamilyResolverImpl.a(first as FontFamilyResolverImpl, second as TypefaceRequest, p1 as Function1<*, *>)
        15 -> TypefaceRequestCache.a(first as TypefaceRequestCache, second as TypefaceRequest, p1 as TypefaceResult)
        16 -> EditProcessor.a(first as EditCommand, second as EditProcessor, p1 as EditCommand)
        // second is passed without a cast, so any value, null included, is accepted in that slot.
        17 -> `SequencesKt___SequencesKt$minus$1`.a(first as Ref.BooleanRef, second, p1)
        // Branches 18 and 19 take a nullable Throwable argument, so invoking them with null is
        // accepted.
        18 -> HandlerContext.n(first as HandlerContext, second as DispatchCallback, p1 as Throwable?)
        // Every kind not matched above, including negative values, reaches the final branch, which
        // needs a KSerializer, a SaverConfig and a Bundle argument.
        19 -> FutureKt.b(first as CompletableFuture<*>, second as Deferred<*>, p1 as Throwable?)
        else -> SerializableSaverKt.a(first as KSerializer<*>, second as SaverConfig, p1 as Bundle)
    }
}
