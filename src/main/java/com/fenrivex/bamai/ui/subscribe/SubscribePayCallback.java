package com.fenrivex.bamai.ui.subscribe;

import com.fenrivex.bamai.data.WechatPayResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscribePayCallback implements Function1 {
    public final int selector;
    public final SubscribeActivity activity;

    public SubscribePayCallback(SubscribeActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // The payload type follows selector: 2 expects a WechatPayResponse, every other value a
        // String. Cases 0 and 1 serve the Alipay request, while 2 and the default serve the
        // WeChat one.
        switch (this.selector) {
            case 0:
                this.activity.startAlipayPayment(this.activity, (String) value);
                return Unit.INSTANCE;
            case 1:
                this.activity.showPayToast((String) value);
                return Unit.INSTANCE;
            case 2:
                this.activity.launchWechatPay(this.activity, (WechatPayResponse) value);
                return Unit.INSTANCE;
            default:
                this.activity.showPayToast((String) value);
                return Unit.INSTANCE;
        }
    }
}
