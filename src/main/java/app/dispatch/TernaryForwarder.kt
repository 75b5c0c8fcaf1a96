/*
 * Wraps three captured values and a selector into a one-argument function. invoke branches on
 * kind, casts the three slots and the argument to the types the chosen call needs, and returns
 * that call's result. Which type each slot must hold depends entirely on kind, and the slots are
 * read-only, so an instance's branch is fixed for life. Any kind other than 0 through 13 reaches
 * the final branch. Here kind is the last constructor parameter, not the first as in the two-value
 * forwarder.
 */
package app.dispatch

import android.content.Context
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.BasicTooltipKt
import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import coil.compose.AsyncImagePainter
import coil.compose.UtilsKt
import com.fenrivex.bamai.ui.webview.createWebView
import tasks.PendingTask
import tasks.TaskCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.TasksKt
import kotlin.jvm.internal.Ref

// Single-argument function holding three values; [kind] selects the call that they and the argument are forwarded to.
class TernaryForwarder(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Creates a kind-4 instance, storing the state in first and the first action in second. Branch
     * 4 reads second before first, so the callee still receives firstAction, state and
     * secondAction in the order given here.
     */
    constructor(firstAction: Function0<*>, state: TextFieldSelectionState, secondAction: Function0<*>) :
        this(state, firstAction, secondAction, 4)

    /**
     * Casts happen on every call, not at construction, so a mismatch between kind and the stored
     * values surfaces as ClassCastException only when the function is invoked.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> PreviewAnimationClock.i(first as Transition<*>, second as Function0<*>, third as PreviewAnimationClock, p1)
        1 -> BasicTooltipKt.c(first as String, second as CoroutineScope, third as BasicTooltipState, p1 as SemanticsPropertyReceiver)
        2 -> LazyStaggeredGridMeasureKt.c(first as List<*>, second as LazyStaggeredGridMeasureContext, third as LazyLayoutMeasureScope, p1 as Placeable.PlacementScope)
        // Unlike branch 2, the measure context comes first and the list slot must be an ArrayList,
        // not just any List.
        3 -> LazyStaggeredGridMeasureKt.a(first as LazyStaggeredGridMeasureContext, second as ArrayList<*>, third as LazyLayoutMeasureScope, p1 as Placeable.PlacementScope)
        4 -> TextFieldSelectionState.k(second as Function0<*>, first as TextFieldSelectionState, third as Function0<*>, p1 as Offset)
        // The two Ref.LongRef slots are mutable holders, and the same objects are handed over on
        // every call. Any value stored in them therefore persists across invocations of this
        // instance.
        5 -> TextFieldSelectionState.a(first as Ref.LongRef, second as TextFieldSelectionState, third as Ref.LongRef, p1 as Offset)
        6 -> TextFieldSelectionState_androidKt.b(first as TextFieldSelectionState, second as CoroutineScope, third as Context, p1 as TextContextMenuBuilderScope)
        7 -> Transformations.e(first as Function1<*, *>, second as Ref.ObjectRef<*>, third as MediatorLiveData<*>, p1)
        // Branches 8 to 10 need a LifecycleOwner in first and a DisposableEffectScope as the
        // argument.
        8 -> LifecycleEffectKt.c(first as LifecycleOwner, second as Lifecycle.Event, third as State<*>, p1 as DisposableEffectScope)
        9 -> LifecycleEffectKt.e(first as LifecycleOwner, second as LifecycleStartStopEffectScope, third as Function1<*, *>, p1 as DisposableEffectScope)
        10 -> LifecycleEffectKt.s(first as LifecycleOwner, second as LifecycleResumePauseEffectScope, third as Function1<*, *>, p1 as DisposableEffectScope)
        // Branches 11 and 12 accept null in all three slots because the casts are to nullable
        // types; only the AsyncImagePainter.State argument must be non-null.
        11 -> UtilsKt.c(first as Function1<*, *>?, second as Function1<*, *>?, third as Function1<*, *>?, p1 as AsyncImagePainter.State)
        12 -> UtilsKt.b(first as Painter?, second as Painter?, third as Painter?, p1 as AsyncImagePainter.State)
        // Here the Context arrives as the argument while the String and both MutableState values
        // are captured. MutableState's type argument is not checked at runtime.
        13 -> createWebView(first as String, second as MutableState<*>, third as MutableState<*>, p1 as Context)
        else -> TasksKt.a(first as PendingTask, second as Deferred<*>, third as TaskCallback, p1 as Throwable?)
    }
}
