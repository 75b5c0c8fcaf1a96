/*
 * Gathers thirty no-argument callbacks that capture nothing into one Function0 class, so each
 * stateless action is an instance told apart only by its selector. invoke forwards to a static
 * helper and returns its result unchanged. The result type differs per selector, so callers must
 * know which selector they built. Because an instance holds no state beyond the selector, two
 * instances with the same selector behave the same.
 */
package app.dispatch;

import androidx.compose.animation.core.TransitionKt;
import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt;
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.compose.ui.tooling.ComposeViewAdapter;
import androidx.compose.ui.tooling.animation.PreviewAnimationClock;
import androidx.compose.ui.tooling.animation.clock.InfiniteTransitionClock;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;

import coil.ImageLoader;

import com.fenrivex.bamai.network.NetworkManager;
import com.fenrivex.bamai.ui.calendar.CalendarScreenKt;
import com.fenrivex.bamai.ui.common.BottomTipDialogKt;
import com.fenrivex.bamai.ui.common.MainButtonKt;
import com.fenrivex.bamai.ui.common.TitleBarWithBackKt;

import kotlin.jvm.functions.Function0;

// Shared no-argument lambda; the selector picks which static body runs.
public final class StaticFunction0 implements Function0 {
	/**
	 * Read only inside invoke, where it decides the whole behaviour of the instance.
	 */
	public final int selector;

	public StaticFunction0(int selector) {
		this.selector = selector;
	}

	@Override
	public final Object invoke() {
		// Selectors 0 to 20 reach library helpers, and 21 to 28 reach app code such as the Gson
		// factory and the screen click actions; 29 has no case of its own and goes through the
		// default branch.
		switch (selector) {
			case 0: return PreviewAnimationClock.a();
			case 1: return PreviewAnimationClock.e();
			case 2: return TransitionKt.d();
			case 3: return ReceiveContentConfigurationKt.a();
			case 4: return ContextMenuArea_androidKt.a();
			case 5: return TextContextMenuProviderKt.a();
			case 6: return TextContextMenuProviderKt.b();
			case 7: return PlatformSelectionBehaviors_androidKt.b();
			case 8: return SelectionContainerKt.b();
			case 9: return SelectionRegistrarKt.a();
			case 10: return TextSelectionColorsKt.a();
			case 11: return CompositionErrorContextKt.a();
			case 12: return InspectionTablesKt.a();
			case 13: return SpanStyleKt.a();
			case 14: return ComposeViewAdapter.b();
			case 15: return ComposeViewAdapter.c();
			case 16: return ComposeViewAdapter.e();
			case 17: return ViewModelLazy.a();
			case 18: return LocalLifecycleOwnerKt.a();
			case 19: return InfiniteTransitionClock.a();
			case 20: return ImageLoader.Builder.a();
			case 21: return NetworkManager.createGson();
			case 22: return CalendarScreenKt.emptyDialogAction();
			case 23: return CalendarScreenKt.noOpMonthlyDialogAction();
			case 24: return CalendarScreenKt.noOpShowMonthAction();
			case 25: return BottomTipDialogKt.noOpDismissClick();
			case 26: return BottomTipDialogKt.noOpBottomClick();
			case 27: return MainButtonKt.onShowButtonClick();
			case 28: return TitleBarWithBackKt.defaultClickAction();
			// Reached by any selector above 28 or below 0, so a bad selector runs this action
			// instead of failing.
			default: return TitleBarWithBackKt.noOpAction();
		}
	}
}
