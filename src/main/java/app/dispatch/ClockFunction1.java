/*
 * Lets one class serve as two one-argument callbacks that each need both a transition and its
 * preview clock. Selector 0 forwards to one PreviewAnimationClock helper and every other value
 * goes to the second, with the transition, the clock and the argument passed in that order.
 */
package app.dispatch;

import androidx.compose.animation.core.Transition;
import androidx.compose.ui.tooling.animation.PreviewAnimationClock;

import kotlin.jvm.functions.Function1;

// Shared one-argument lambda bound to a transition and its preview clock.
public final class ClockFunction1 implements Function1 {
	public final int selector;
	public final Transition transition;
	public final PreviewAnimationClock clock;

	public ClockFunction1(Transition transition, PreviewAnimationClock clock, int selector) {
		this.selector = selector;
		this.transition = transition;
		this.clock = clock;
	}

	@Override
	public final Object invoke(Object o) {
		switch (selector) {
			case 0: return PreviewAnimationClock.b(transition, clock, o);
			default: return PreviewAnimationClock.c(transition, clock, o);
		}
	}
}
