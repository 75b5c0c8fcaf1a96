/*
 * Plugs NetworkManager.interceptRequest into OkHttp as an interceptor, handing it the whole chain
 * and returning its response.
 */
package com.fenrivex.bamai.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class NetworkInterceptor implements Interceptor {
    public NetworkInterceptor() {
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return NetworkManager.interceptRequest(chain);
    }
}
