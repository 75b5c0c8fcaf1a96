/*
 * Wraps thirteen unrelated no-argument callbacks in one Function0 class, each closing over a
 * single captured object. The constructor fixes which body runs. invoke casts the target to the
 * type that body needs and returns whatever the helper returns, so what the Object result means
 * depends on the selector.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.text.platform.style.ShaderBrushSpan;
import androidx.compose.ui.tooling.animation.PreviewAnimationClock;
import androidx.compose.ui.tooling.animation.clock.Utils_androidKt;

import coil.decode.BitmapFactoryDecoder;
import coil.decode.GifDecoder;

import com.fenrivex.bamai.ui.guide.AgePickerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.time.AbstractLongTimeSource;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;

import savedstate.LifecycleHost;
import savedstate.LifecycleHostObserver;

// Shared no-argument lambda bound to one captured object; the selector picks the body.
public final class BoundFunction0 implements Function0 {
	public final int selector;
	/**
	 * Held as Object so that one class can capture any of the types; its real type must match the
	 * selector, or invoke throws ClassCastException.
	 */
	public final Object target;

	public BoundFunction0(Object target, int selector) {
		this.selector = selector;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		switch (selector) {
			case 0: return PreviewAnimationClock.f((PreviewAnimationClock) target);
			case 1: return LazyStaggeredGridItemProviderKt.a((State) target);
			case 2: return TextAnnotatedStringNode.d((TextAnnotatedStringNode) target);
			case 3: return TextStringSimpleNode.a((TextStringSimpleNode) target);
			case 4: return SnapshotStateObserver.b((SnapshotStateObserver) target);
			case 5: return Utils_androidKt.b((AnimationSpec) target);
			case 6: return BitmapFactoryDecoder.a((BitmapFactoryDecoder) target);
			case 7: return GifDecoder.a((GifDecoder) target);
			case 8: return AgePickerKt.findCenteredIndex((LazyListState) target);
			// Unlike the other bodies, this one does its work inline: it builds a new
			// LifecycleHostObserver from the host, registers it on the host's own lifecycle, and
			// yields Unit because the caller still expects a value. Each call builds a fresh
			// observer.
			case 9: {
				LifecycleHost host = (LifecycleHost) target;
				host.getLifecycle().addObserver(new LifecycleHostObserver(host));
				return Unit.INSTANCE;
			}
			case 10: return AbstractLongTimeSource.a((AbstractLongTimeSource) target);
			case 11: return SerialDescriptorImpl.a((SerialDescriptorImpl) target);
			// Any selector not matched above, negative values included, lands here.
			default: return ShaderBrushSpan.a((ShaderBrushSpan) target);
		}
	}
}
