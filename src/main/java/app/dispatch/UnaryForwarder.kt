/*
 * Holds one captured target and a selector, and acts as a one-argument function. invoke casts
 * target and the argument to the types the branch for kind needs and forwards them. Most branches
 * return the callee's result, but branches 8, 9 and 18 call a method for its effect and return
 * Unit. Kinds other than 0 to 18 go to the final branch.
 */
package app.dispatch

import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.foundation.contextmenu.ContextMenuGestures_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.compose.ui.unit.Density
import coil.disk.DiskLruCache
import com.fenrivex.bamai.data.WechatPayResponse
import com.fenrivex.bamai.ui.main.selectTab
import com.fenrivex.bamai.ui.subscribe.SubscribePayCallback
import java.io.IOException
import java.util.concurrent.CompletableFuture
import tasks.PendingTask
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.tasks.TasksKt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.modules.SerializersModuleCollector

// Single-argument function; [kind] selects the call that [target] and the argument are forwarded to.
class UnaryForwarder(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Casts are checked only when invoked: a wrong type throws ClassCastException and non-null
     * casts reject null. Branches 4, 11 and 12 tolerate a null argument, since branch 4 passes p1
     * uncast and branches 11 and 12 cast to Throwable?.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> AnimationSearch.AnimateContentSizeSearch.a(target as AnimationSearch.AnimateContentSizeSearch, p1 as Modifier.Element)
        1 -> ContextMenuGestures_androidKt.a(target as ContextMenuState, p1 as Offset)
        // p1 as Int, used also in branches 7, 13 and 15, unboxes the argument, so null or a
        // non-Int value fails.
        2 -> LazyStaggeredGridIntervalContent.c(target as StaggeredGridItemSpan, p1 as Int)
        3 -> LazyStaggeredGridState.c(target as LazyStaggeredGridState, p1 as Float)
        4 -> SnapshotStateObserver.c(target as SnapshotStateObserver, p1)
        5 -> PlatformFontVariationSettings_androidKt.a(target as Density, p1 as FontVariation.Setting)
        6 -> DiskLruCache.d(target as DiskLruCache, p1 as IOException)
        // The order is reversed relative to the other branches: the argument comes first and the
        // captured state second. The Int type argument is unchecked at runtime, so a MutableState
        // of another type passes the cast.
        7 -> selectTab(p1 as Int, target as MutableState<Int>)
        // Branches 8 and 9 cast the same target type but expect the argument as a response object
        // and as a String respectively. Both discard any result and return Unit.
        8 -> { (target as SubscribePayCallback).invoke(p1 as WechatPayResponse); Unit }
        9 -> { (target as SubscribePayCallback).invoke(p1 as String); Unit }
        10 -> TypeReference.a(target as TypeReference, p1 as KTypeProjection)
        11 -> FutureKt.a(target as CompletableFuture<*>, p1 as Throwable?)
        12 -> TasksKt.c(target as PendingTask, p1 as Throwable?)
        13 -> SerialDescriptorImpl.b(target as SerialDescriptorImpl, p1 as Int)
        14 -> ObjectSerializer.a(target as ObjectSerializer<*>, p1 as ClassSerialDescriptorBuilder)
        15 -> PluginGeneratedSerialDescriptor.a(target as PluginGeneratedSerialDescriptor, p1 as Int)
        16 -> TripleSerializer.a(target as TripleSerializer<*, *, *>, p1 as ClassSerialDescriptorBuilder)
        // Here target is a KSerializer and the argument a List, which the cast checks only as a
        // raw List.
        17 -> SerializersModuleCollector.DefaultImpls.a(target as KSerializer<*>, p1 as List<*>)
        // The argument is ignored entirely; target must be a ContentDrawScope, whose drawContent
        // is called for its effect.
        18 -> { (target as ContentDrawScope).drawContent(); Unit }
        else -> ReceiveContentNode.a(target as ReceiveContentNode, p1 as DragAndDropEvent)
    }
}
