package com.pelvetix.mobile.tmc.api.net.useragent;

import com.pelvetix.mobile.tmc.app.TmcApplication;

import h.d0;
import h.f0;
import h.y;

import java.io.IOException;

/**
 * UserAgent 拦截器：为每个请求加上 {@code TmcApplication.userAgent}，为空时使用空串。
 */
public class UserAgentInterceptor implements y {

    @Override
    public f0 a(y.a chain) throws IOException {
        d0 request = chain.request();
        d0.a builder = request.i();
        // Read on every request, so a change to userAgent applies from the next request on. A null
        // value is sent as an empty string.
        String ua = TmcApplication.userAgent;
        String header = ua != null ? ua : "";
        return chain.a(builder.b("User-Agent", header).a());
    }
}
