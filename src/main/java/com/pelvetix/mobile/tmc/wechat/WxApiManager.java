/*
 * Singleton whose createApi builds a new IWXAPI on the application context on each call and
 * registers it with the given app id before returning it, so callers receive an already registered
 * instance.
 */
package com.pelvetix.mobile.tmc.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvetix.mobile.tmc.app.TmcApplication;

public class WxApiManager {

    private static final WxApiManager instance = new WxApiManager();

    private WxApiManager() {}

    public static WxApiManager getInstance() {
        return instance;
    }

    public IWXAPI createApi(String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(TmcApplication.getInstance(), null);
        api.registerApp(appId);
        return api;
    }

}
