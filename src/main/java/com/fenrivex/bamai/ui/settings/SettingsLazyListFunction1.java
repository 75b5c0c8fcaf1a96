/*
 * Builds the settings screen's lazy list. The composable captures user state, the user manager,
 * context, clipboard, coroutine scope, snackbar host and dialog state once. The lazy list later
 * calls invoke with its LazyListScope, which passes everything on to settingsListContent.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.Unit;
import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.ClipboardManager;

import com.fenrivex.bamai.data.UserManager;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsLazyListFunction1 implements Function1 {

    /**
     * Kept as the State object rather than its value, so settingsListContent reads it when the
     * list content runs, not when this function was created.
     */
    public final State userState;
    public final UserManager userManager;
    public final Context context;
    public final ClipboardManager clipboardManager;
    public final CoroutineScope scope;
    public final SnackbarHostState snackbarHostState;
    public final MutableState dialogState;

    public SettingsLazyListFunction1(UserManager userManager, Context context, ClipboardManager clipboardManager,
            CoroutineScope scope, State userState, SnackbarHostState snackbarHostState, MutableState dialogState) {
        this.userState = userState;
        this.userManager = userManager;
        this.context = context;
        this.clipboardManager = clipboardManager;
        this.scope = scope;
        this.snackbarHostState = snackbarHostState;
        this.dialogState = dialogState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MutableState mutableState = this.dialogState;
        SettingsScreenKt.settingsListContent(this.userState, this.userManager, this.context,
                this.clipboardManager, this.scope, this.snackbarHostState, mutableState, (LazyListScope) obj);
        return Unit.INSTANCE;
    }
}
