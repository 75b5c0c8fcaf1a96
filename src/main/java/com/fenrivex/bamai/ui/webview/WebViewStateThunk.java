package com.fenrivex.bamai.ui.webview;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebViewStateThunk implements Function0 {
    public final int selector;
    public final Object value;

    public WebViewStateThunk(Object value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Cases 0 and 1 need a MutableState and hide the download dialog, while any other selector
        // needs the WebViewActivity and finishes it.
        switch (this.selector) {
            case 0:
            case 1:
                WebViewActivityKt.hideDownloadDialog((MutableState) this.value);
                return Unit.INSTANCE;
            default:
                ((WebViewActivity) this.value).finishActivity();
                return Unit.INSTANCE;
        }
    }
}
