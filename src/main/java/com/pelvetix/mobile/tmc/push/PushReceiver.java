/*
 * Handles callbacks from the push SDK. It stores each changed client id and turns every
 * pass-through message into a local notification. A message body is decoded as UTF-8 JSON into
 * PushPayloadMsg and built with PushNotificationBuilder. Tapping the notification opens
 * InterfaceActivity with the push id and the payload's a value. The remaining callbacks do
 * nothing.
 */
package com.pelvetix.mobile.tmc.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.ui.activity.InterfaceActivity;
import com.pelvetix.mobile.tmc.util.AppLog;

public class PushReceiver extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        String TAG = "PushReceiver";
        AppLog.log(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Saves only when the id changed; the first id always differs from the null returned while
        // nothing is stored.
        if (!clientid.equals(PushPrefs.getPushId())) {
            PushPrefs.savePushId(clientid);
        }
    }

    //处理透传消息
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            byte[] payload = msg.getPayload();
            String body = new String(payload, "UTF-8");
            AppLog.log("PushReceiver", "receiver payload = " + body);

            // Invalid JSON, an empty body or a missing data object throws here or in
            // showNotification, which also skips the feedback below.
            PushPayloadMsg payloadMsg = new Gson().fromJson(body, PushPayloadMsg.class);
            showNotification(context, payloadMsg);

            String taskID = msg.getTaskId();
            String messageID = msg.getMessageId();
            // Feedback code 0 is sent only after the notification was posted.
            PushManager.getInstance().sendFeedbackMessage(context, taskID, messageID, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void showNotification(Context context, PushPayloadMsg payloadMsg) throws Exception {
        // A missing title falls back to the app name; a missing text is passed on as null.
        NotificationCompat.Builder builder = PushNotificationBuilder.buildNotification(context, payloadMsg.getData().getTitle() == null ? context.getResources().getString(R.string.app_name) : payloadMsg.getData().getTitle(), payloadMsg.getData().getText());

        Intent intent = new Intent(context, InterfaceActivity.class);
        intent.putExtra("extra_push_id", payloadMsg.getData().getId());
        intent.putExtra("extra_a", payloadMsg.getA());
        // A time-based action makes each intent differ under Intent.filterEquals. With request
        // code 0 and FLAG_UPDATE_CURRENT, a new PendingIntent therefore does not overwrite an
        // earlier notification's extras.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        // The current time as id gives each notification its own slot rather than replacing the
        // previous one.
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), notification);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
