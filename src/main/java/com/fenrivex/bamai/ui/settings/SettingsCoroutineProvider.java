/*
 * Two constructor shapes share one class. One captures the feedback view model, a completion
 * callback and two states for the submit button; the other captures a coroutine scope, a state,
 * the user manager and a context for a settings dialog's confirm action. Each constructor fixes
 * the id itself, so invoke can cast the shared Object fields back to the types that constructor
 * stored.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.Unit;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.fenrivex.bamai.data.UserManager;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsCoroutineProvider implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;
    public final Object scopeOrViewModel;
    public final Object callbackOrUserManager;
    public final MutableState state;
    /**
     * Holds a MutableState when id is 0 and a Context when id is 1; the field is typed Object so
     * both shapes fit.
     */
    public final Object stateOrContext;

    public SettingsCoroutineProvider(IssueFeedbackViewModel viewModel, Function0 callback, MutableState state,
            MutableState otherState) {
        this.id = 0;
        this.scopeOrViewModel = viewModel;
        this.callbackOrUserManager = callback;
        this.state = state;
        this.stateOrContext = otherState;
    }

    public SettingsCoroutineProvider(CoroutineScope scope, MutableState state, UserManager userManager,
            Context context) {
        this.id = 1;
        this.scopeOrViewModel = scope;
        this.state = state;
        this.callbackOrUserManager = userManager;
        this.stateOrContext = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                IssueFeedbackScreenKt.onSubmitClick(
                        (IssueFeedbackViewModel) this.scopeOrViewModel, (Function0) this.callbackOrUserManager,
                        this.state, (MutableState) this.stateOrContext);
                return Unit.INSTANCE;
            // Reached through the second constructor, the only place id becomes 1.
            default:
                SettingsScreenKt.onDialogConfirm(
                        (CoroutineScope) this.scopeOrViewModel, this.state, (UserManager) this.callbackOrUserManager,
                        (Context) this.stateOrContext);
                return Unit.INSTANCE;
        }
    }
}
