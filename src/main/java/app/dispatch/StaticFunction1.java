/*
 * Packs thirty one-argument callbacks with no captured state into one Function1 class, indexed by
 * selector. invoke casts the raw argument to the type its body needs and returns the helper's
 * result untouched. Most bodies serve Compose animation: group searches, vector helpers,
 * suspend-animation scopes and vector converters.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationKt;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.AnimationVector4D;
import androidx.compose.animation.core.SeekableTransitionState;
import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt;
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.tooling.animation.AnimationSearch;
import androidx.compose.ui.tooling.data.Group;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpOffset;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared one-argument lambda; the selector picks which static body runs.
public final class StaticFunction1 implements Function1 {
	public final int selector;

	public StaticFunction1(int selector) {
		this.selector = selector;
	}

	@Override
	public final Object invoke(Object o) {
		// A mismatched argument throws ClassCastException at the cast, before any helper runs.
		switch (selector) {
			case 0: return AnimationSearch.j((Group) o);
			case 1: return AnimationSearch.e((Group) o);
			case 2: return AnimationSearch.AnimateContentSizeSearch.b((Modifier.Element) o);
			case 3: return AnimationKt.b((AnimationVector) o);
			case 4: return AnimationKt.a((AnimationVector) o);
			case 5: return SuspendAnimationKt.h((AnimationScope) o);
			case 6: return SuspendAnimationKt.c((AnimationScope) o);
			case 7: return SuspendAnimationKt.e((AnimationScope) o);
			case 8: return TransitionKt.g((SeekableTransitionState) o);
			// This body takes another Function0 as its argument, so an instance such as a
			// StaticFunction0 can be passed in here.
			case 9: return TransitionKt.f((Function0) o);
			// Selectors 10 and 11 take a boxed Float and a boxed Integer, because Function1
			// receives its argument as an Object.
			case 10: return VectorConvertersKt.d((Float) o);
			case 11: return VectorConvertersKt.c((Integer) o);
			case 12: return VectorConvertersKt.o((AnimationVector1D) o);
			// From 13 through 26 the cases come in pairs: the odd selector accepts a value type
			// such as Dp or Rect, and the even one after it accepts the AnimationVector of
			// matching width, for example Dp at 13 and AnimationVector1D at 14.
			case 13: return VectorConvertersKt.k((Dp) o);
			case 14: return VectorConvertersKt.i((AnimationVector1D) o);
			case 15: return VectorConvertersKt.l((DpOffset) o);
			case 16: return VectorConvertersKt.g((AnimationVector2D) o);
			case 17: return VectorConvertersKt.h((Size) o);
			case 18: return VectorConvertersKt.j((AnimationVector2D) o);
			case 19: return VectorConvertersKt.b((Offset) o);
			case 20: return VectorConvertersKt.a((AnimationVector2D) o);
			case 21: return VectorConvertersKt.q((IntOffset) o);
			case 22: return VectorConvertersKt.p((AnimationVector2D) o);
			case 23: return VectorConvertersKt.e((IntSize) o);
			case 24: return VectorConvertersKt.r((AnimationVector2D) o);
			case 25: return VectorConvertersKt.f((Rect) o);
			case 26: return VectorConvertersKt.n((AnimationVector4D) o);
			case 27: return VectorConvertersKt.m((AnimationVector1D) o);
			// The last two bodies deal with drag and drop rather than animation; every selector
			// above 28 or below 0 runs the drag shadow body.
			case 28: return ReceiveContentDragAndDropNode_androidKt.a((DragAndDropEvent) o);
			default: return CacheDrawScopeDragShadowCallback.a((ContentDrawScope) o);
		}
	}
}
