package com.fenrivex.bamai.ui.webview;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class WebViewStateThunk implements Function0 {
    public final int selector;
    public final Object value;

    public WebViewStateThunk(Object obj, int i) {
        this.selector = i;
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        // Cases 0 and 1 need a MutableState and hide the download dialog through different
        // holders, while any other selector needs the WebViewActivity and finishes it.
        switch (this.selector) {
            case 0:
                return WebViewActivityKt$WebViewScreen$4.hideDownloadDialog((MutableState) this.value);
            case 1:
                return WebViewActivityKt.hideDownloadDialog((MutableState) this.value);
            default:
                return WebViewActivity$onCreate$1$1$1.finishActivity((WebViewActivity) this.value);
        }
    }
}
