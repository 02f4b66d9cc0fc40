// Stand-in for the Getui push SDK's PushManager; not the real SDK. No network:
// initialize() hands the app a locally kept client id, feedback is only recorded.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushManager {

    private static final String PREFS_NAME = "igexin_sdk_standin";
    private static final String KEY_CLIENT_ID = "client_id";

    private static final PushManager INSTANCE = new PushManager();

    private final List<Feedback> feedback = new ArrayList<>();

    /** One recorded sendFeedbackMessage call. */
    public static final class Feedback {
        public final String taskId;
        public final String messageId;
        public final int actionId;

        Feedback(String taskId, String messageId, int actionId) {
            this.taskId = taskId;
            this.messageId = messageId;
            this.actionId = actionId;
        }
    }

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        SharedPreferences sp = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }

        Class<?> serviceClass = findIntentService(app);
        if (serviceClass == null) {
            return;
        }
        Intent intent = new Intent(app, serviceClass);
        intent.setAction(GTIntentService.ACTION_RECEIVE_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        try {
            app.startService(intent);
        } catch (IllegalStateException e) {
            // Background start not allowed; the id is delivered on the next initialize.
        }
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        synchronized (feedback) {
            feedback.add(new Feedback(taskId, messageId, actionId));
        }
        return true;
    }

    /** For tests: a snapshot of the feedback recorded so far, oldest first. */
    public List<Feedback> getFeedback() {
        synchronized (feedback) {
            return Collections.unmodifiableList(new ArrayList<>(feedback));
        }
    }

    /** The app's declared service that subclasses GTIntentService, or null. */
    private static Class<?> findIntentService(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info == null || info.services == null) {
            return null;
        }
        for (ServiceInfo service : info.services) {
            try {
                Class<?> c = Class.forName(service.name, false, context.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(c) && c != GTIntentService.class) {
                    return c;
                }
            } catch (ClassNotFoundException e) {
                // Declared but not present; skip it.
            }
        }
        return null;
    }
}
