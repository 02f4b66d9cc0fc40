// Stand-in for the Getui push SDK's GTIntentService; not the real SDK.
// Turns intents started by PushManager (or by a test acting as the push server) into callbacks.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    /** Action of an intent carrying the client id in EXTRA_CLIENT_ID. */
    public static final String ACTION_RECEIVE_CLIENT_ID = "com.igexin.sdk.action.RECEIVE_CLIENT_ID";
    /** Action of an intent carrying a transmitted message (EXTRA_PAYLOAD, EXTRA_TASK_ID, EXTRA_MESSAGE_ID). */
    public static final String ACTION_RECEIVE_MESSAGE_DATA = "com.igexin.sdk.action.RECEIVE_MESSAGE_DATA";

    public static final String EXTRA_CLIENT_ID = "com.igexin.sdk.extra.CLIENT_ID";
    public static final String EXTRA_PAYLOAD = "com.igexin.sdk.extra.PAYLOAD";
    public static final String EXTRA_TASK_ID = "com.igexin.sdk.extra.TASK_ID";
    public static final String EXTRA_MESSAGE_ID = "com.igexin.sdk.extra.MESSAGE_ID";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only client-id and transmitted-message intents reach callbacks in this stub;
        // onReceiveServicePid, onReceiveOnlineState, onReceiveCommandResult and both notification
        // callbacks are never called here, whereas the Getui SDK calls them as those events occur.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_RECEIVE_CLIENT_ID.equals(action)) {
                String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
                if (clientId != null) {
                    onReceiveClientId(this, clientId);
                }
            } else if (ACTION_RECEIVE_MESSAGE_DATA.equals(action)) {
                GTTransmitMessage msg = new GTTransmitMessage(
                        intent.getByteArrayExtra(EXTRA_PAYLOAD),
                        intent.getStringExtra(EXTRA_TASK_ID),
                        intent.getStringExtra(EXTRA_MESSAGE_ID));
                onReceiveMessageData(this, msg);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
