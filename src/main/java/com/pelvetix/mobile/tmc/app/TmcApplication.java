/*
 * Application subclass that holds process-wide static state (udid, userAgent, currentUser,
 * currentActivity, appInForeground) that other classes read. onCreate first stores the singleton
 * and installs a global RxJava error handler. It then sets a WebView data directory suffix for the
 * current process. Only in the process whose name equals the package name does it go on to
 * register for process lifecycle events, create notification channels, load udid, user and user
 * agent, start the SDKs once privacy is agreed, and track activities. ActivityLifecycleTracker
 * keeps currentActivity up to date, and the ON_START/ON_STOP handlers switch appInForeground,
 * refresh home data and report activity.
 */
package com.pelvetix.mobile.tmc.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pelvetix.mobile.tmc.auth.AuthManager;
import com.pelvetix.mobile.tmc.fragment.HomeFragment;
import com.pelvetix.mobile.tmc.push.NotificationChannelHelper;
import com.pelvetix.mobile.tmc.repository.entity.HomeRepository;
import com.pelvetix.mobile.tmc.repository.entity.StringPair;
import com.pelvetix.mobile.tmc.util.ActiveReporter;
import com.pelvetix.mobile.tmc.util.AppLog;
import com.pelvetix.mobile.tmc.util.PrivacyUtil;
import com.pelvetix.mobile.tmc.util.UdidUtil;
import com.pelvetix.mobile.tmc.util.UserAgentUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

/**
 * Application，全进程唯一。
 */
public class TmcApplication extends Application implements LifecycleObserver {

    // ============================ 静态字段 ============================

    public static String udid;   // 初始化时赋值
    /**
     * UserAgentInterceptor reads this on every request and sends an empty header while it is null.
     */
    public static String userAgent;
    /**
     * Loaded from AuthManager in onCreate. onAppForeground refreshes home data only when this is
     * non-null.
     */
    public static StringPair currentUser;
    /**
     * The last activity reported created, started or resumed by ActivityLifecycleTracker. Nothing
     * in this class clears it.
     */
    public static Activity currentActivity;
    /**
     * Set true on process ON_START and false on ON_STOP. It stays false in non-main processes,
     * because the observer is only registered in the main one.
     */
    public static boolean appInForeground = false;
    /**
     * The singleton, assigned first thing in onCreate and returned by getInstance().
     */
    @Keep
    private static TmcApplication mContext;

    /**
     * From API 28 on, WebView data directories must differ between processes of one app. Every
     * process except the one named com.pelvetix.mobile.tmc gets its own name as a suffix, for both
     * the platform WebView and the QbSdk WebView.
     */
    private void setWebViewDataDirectorySuffix(String processName) {
        try {
            if (Build.VERSION.SDK_INT < 28) return;
            if ("com.pelvetix.mobile.tmc".equalsIgnoreCase(processName)) return;
            Log.d("TmcApplication", "setDataDirectorySuffix->" + processName);
            WebView.setDataDirectorySuffix(processName);
            com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(processName);
        } catch (Exception e) {
            // setDataDirectorySuffix throws if a WebView was already used in this process. The
            // exception is only printed, and onCreate carries on.
            e.printStackTrace();
        }
    }

    /**
     * Matches Process.myPid() against the running app processes. If no entry matches, it falls
     * back to the package name, and onCreate then treats this process as the main one.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static TmcApplication getInstance() {
        return mContext;
    }

    // ============================ 初始化 ============================

    private void initUdid() {
        udid = UdidUtil.getOrCreateUdid(this);
    }

    private void initCurrentUser() {
        currentUser = AuthManager.newInstance().getUser();
    }

    // ============================ 前后台 ============================

    /**
     * 进入后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onAppBackground() {
        // ProcessLifecycleOwner sends ON_STOP only after the last visible activity has stopped, so
        // switching between the app's own activities does not land here.
        appInForeground = false;
        AppLog.log("TmcApplication", "[ONAPPBACKGROUND]" + currentActivity.getClass().getName());
    }

    /**
     * 进入前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onAppForeground() {
        appInForeground = true;
        AppLog.log("TmcApplication", "[ONAPPFOREGROUND]" + currentActivity.getClass().getName());
        // Needs both a loaded user and HomeFragment.dataLoaded, so a return to the foreground
        // before the home data has loaded once triggers no refresh.
        if (null != currentUser && HomeFragment.dataLoaded) {
            HomeRepository.getInstance().refresh();
        }
        // Called on every return to the foreground, whether or not a user is loaded.
        ActiveReporter.reportActiveIfNeeded();
    }

    // ============================ onCreate ============================

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because the SDK initialisers called below read the context
        // through getInstance().
        mContext = this;
        // 全局 Rx 错误处理：仅打印堆栈
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        // Each process of the app runs its own onCreate, so this lookup decides per process which
        // branch below runs.
        String processName = getProcessName(getApplicationContext());
        String pkg = getPackageName();
        AppLog.log("TmcApplication", "process name:" + processName + ",pkg name:" + pkg);
        // Runs in every process, before the main-process check.
        setWebViewDataDirectorySuffix(processName);

        // 只在主进程里初始化第三方SDK
        if (pkg.equalsIgnoreCase(processName)) {
            // This registration is what routes process ON_START/ON_STOP to onAppForeground and
            // onAppBackground.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            NotificationChannelHelper.createChannels(mContext);
            initUdid();
            initCurrentUser();
            UserAgentUtil.initUserAgent();
            // Without consent, no SDK is started here. preInitUmeng comes first because
            // initThirdPartySdks only queues its work onto a background thread.
            if (PrivacyUtil.isPrivacyAgreed()) {
                SdkInitializer.preInitUmeng();
                SdkInitializer.initThirdPartySdks();
            }
            // Registered only in the main process, so currentActivity is never updated in other
            // processes.
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }
    }

    /**
     * 注册 Activity 生命周期回调，用于跟踪当前前台 Activity
     */
    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Created, started and resumed all set currentActivity, so it follows the activity
            // that most recently moved forward. Paused, stopped and destroyed leave it unchanged.
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;
            AppLog.log("TmcApplication", "[ACTIVITY STARTED]" + activity.getClass().getName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            AppLog.log("TmcApplication", "[ACTIVITY STOPPED]" + activity.getClass().getName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
