package com.fenrivex.bamai.ui.subscribe;

import com.fenrivex.bamai.data.WechatPayResponse;

import kotlin.jvm.functions.Function1;

public final class SubscribePayCallback implements Function1 {
    public final int selector;
    public final SubscribeActivity activity;

    public SubscribePayCallback(SubscribeActivity subscribeActivity, int i) {
        this.selector = i;
        this.activity = subscribeActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The payload type follows selector: 2 expects a WechatPayResponse, every other value a
        // String. Cases 0 and 1 share the Alipay starter's class, while 2 and the default share
        // the WeChat one.
        switch (this.selector) {
            case 0:
                return SubscribeActivity$onCreate$1$1$1$10$1$1.startAlipayPayment(this.activity, (String) obj);
            case 1:
                return SubscribeActivity$onCreate$1$1$1$10$1$1.showPayToast(this.activity, (String) obj);
            case 2:
                return SubscribeActivity$onCreate$1$1$1$9$1$1.launchWechatPay(this.activity, (WechatPayResponse) obj);
            default:
                return SubscribeActivity$onCreate$1$1$1$9$1$1.showPayToast(this.activity, (String) obj);
        }
    }
}
