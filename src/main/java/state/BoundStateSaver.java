/*
 * Exposes the save step of four kinds of state owners through one StateSaver class. The selector
 * tells saveState which owner type to cast to, and that owner's own helper builds the returned
 * Bundle.
 */
package state;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.internal.SavedStateHandleImpl;

import savedstate.StateSaver;

// Saves the state of the captured owner; the selector tells which kind of owner it is.
public final class BoundStateSaver implements StateSaver {
	public final int selector;
	public final Object owner;

	public BoundStateSaver(Object owner, int selector) {
		this.selector = selector;
		this.owner = owner;
	}

	@Override
	public final Bundle saveState() {
		switch (selector) {
			case 0: return SavedStateHandleImpl.a((SavedStateHandleImpl) owner);
			case 1: return FragmentActivity.f((FragmentActivity) owner);
			case 2: return FragmentManager.b((FragmentManager) owner);
			// Any selector other than 0 to 2 treats the owner as a ComponentActivity, so a
			// mismatched owner throws ClassCastException.
			default: return ComponentActivity.c((ComponentActivity) owner);
		}
	}
}
