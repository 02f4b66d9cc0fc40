/*
 * OkHttp interceptor that rebuilds each outgoing request so that its User-Agent header carries the
 * value of TmcApplication.userAgent, read fresh on every call.
 */
package com.pelvetix.mobile.tmc.api.net.useragent;

import com.pelvetix.mobile.tmc.app.TmcApplication;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * UserAgent 拦截器：为每个请求加上 {@code TmcApplication.userAgent}，为空时使用空串。
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String ua = TmcApplication.userAgent;
        String header = ua != null ? ua : "";
        // header() replaces any User-Agent already on the request instead of adding a second one.
        // Because the static field is read per request, a later change to it applies from the next
        // call onward.
        return chain.proceed(builder.header("User-Agent", header).build());
    }
}
