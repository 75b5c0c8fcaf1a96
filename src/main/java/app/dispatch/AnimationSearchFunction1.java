/*
 * Routes one Function1 call to one of eight static AnimationSearch helpers, always passing the
 * captured search first and the argument second. The selector is set once in the constructor, so
 * each instance keeps the same body for its whole lifetime.
 */
package app.dispatch;

import androidx.compose.animation.core.DecayAnimation;
import androidx.compose.animation.core.TargetBasedAnimation;
import androidx.compose.animation.core.Transition;
import androidx.compose.ui.tooling.animation.AnimationSearch;

import kotlin.jvm.functions.Function1;

// Shared one-argument lambda bound to an AnimationSearch; the selector picks the body.
public final class AnimationSearchFunction1 implements Function1 {
	public final int selector;
	public final AnimationSearch search;

	public AnimationSearchFunction1(AnimationSearch search, int selector) {
		this.selector = selector;
		this.search = search;
	}

	@Override
	public final Object invoke(Object o) {
		// Selectors 1 to 7 cast the argument before forwarding, so a wrong argument type fails
		// with ClassCastException; any selector outside 0 to 6, negative ones included, runs the
		// last body.
		switch (selector) {
			case 0: return AnimationSearch.i(search, o);
			case 1: return AnimationSearch.c(search, (TargetBasedAnimation) o);
			case 2: return AnimationSearch.g(search, (DecayAnimation) o);
			case 3: return AnimationSearch.b(search, (Transition) o);
			case 4: return AnimationSearch.d(search, (Transition) o);
			case 5: return AnimationSearch.a(search, (Transition) o);
			case 6: return AnimationSearch.h(search, (AnimationSearch.AnimateXAsStateSearchInfo) o);
			default: return AnimationSearch.f(search, (AnimationSearch.InfiniteTransitionSearchInfo) o);
		}
	}
}
