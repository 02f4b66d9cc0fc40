/*
 * Starts the app's third-party SDKs: the QbSdk web kernel, the OAID helper, the push manager and
 * the UMConfigure/MobclickAgent analytics. initThirdPartySdks runs all of them inside one RxJava
 * emission on the io scheduler, so the caller is not blocked. preInitUmeng is a plain synchronous
 * call. Both read the context from TmcApplication.getInstance(), so they only work after
 * TmcApplication.onCreate has set it. TmcApplication calls preInitUmeng and then
 * initThirdPartySdks, and only when privacy consent has been given.
 */
package com.pelvetix.mobile.tmc.app;

import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.pelvetix.mobile.tmc.util.AppLog;
import com.pelvetix.mobile.tmc.util.OaidHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SdkInitializer {
    /**
     * Returns at once; the work below happens later on a background thread.
     */
    public static void initThirdPartySdks() {
        // just(1) only provides a single emission to hang the work on, and the value is ignored.
        // The steps run in order, so one that throws skips every step after it. subscribe() has no
        // error consumer, so such a throw is routed to the RxJavaPlugins error handler that
        // TmcApplication installs.
        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("use_speedy_classloader", true);
                        map.put("use_dexloader_service", true);
                        // The settings map goes to QbSdk before initX5Environment is called in the
                        // same emission.
                        QbSdk.initTbsSettings(map);
                        QbSdk.initX5Environment(
                                TmcApplication.getInstance(),
                                new QbSdk.PreInitCallback() {
                                    @Override
                                    public void onCoreInitFinished() {
                                        // 内核初始化完成
                                        AppLog.log("ThirdSdk", "腾讯x5运行环境加载完成");
                                    }

                                    @Override
                                    public void onViewInitFinished(boolean isX5) {
                                    }
                                });
                        //初始化Oaid库
                        OaidHelper.init();
                        // 初始化推送
                        PushManager.getInstance().initialize(TmcApplication.getInstance());
                        // 初始化友盟
                        UMConfigure.init(TmcApplication.getInstance(), 1, null);
                        UMConfigure.setLogEnabled(false);//关闭组件化日志
                        UMConfigure.setEncryptEnabled(true);//开启日志加密
                        MobclickAgent.setCatchUncaughtExceptions(false);
                        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                        UMConfigure.setProcessEvent(true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Runs on the calling thread. TmcApplication calls it just before initThirdPartySdks, so
     * preInit is issued before the background UMConfigure.init.
     */
    public static void preInitUmeng() {
        UMConfigure.preInit(TmcApplication.getInstance(), null, null);
    }
}
