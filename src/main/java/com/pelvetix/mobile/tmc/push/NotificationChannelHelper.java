/*
 * Registers the notification channel that pushed messages post to, only on Android 8.0 and later,
 * where channels exist. The id channel_msg must match the id PushNotificationBuilder gives its
 * builder, or notifications on those versions point at a channel that was never created.
 */
package com.pelvetix.mobile.tmc.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class NotificationChannelHelper {
    /**
     * Once the system holds a channel, its sound, lights and vibration stay as first created, so
     * calling again with the same id does not change them.
     */
    private static void createChannel(Context context, String id, String title, int importance) {
        NotificationChannel channel;
        channel = new NotificationChannel(id, title, importance);
        // 开启指示灯
        channel.enableLights(true);
        // 是否开启震动
        channel.enableVibration(true);
        channel.setLightColor(Color.BLUE);
        // Uses the same android.resource URI as PushNotificationBuilder, so the channel and
        // notifications on older versions play the same sound.
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131689473"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        //设置是否应在通知时显示通知圆点
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        //设置震动模式
        channel.setVibrationPattern(new long[]{100, 300, 100, 300});
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createMessageChannel(Context context) {
        createChannel(context, "channel_msg", "\u6d88\u606f\u63d0\u9192", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void createChannels(Context context) {
        try {
            // createMessageChannel is marked for API 26, and this check keeps it from running
            // below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createMessageChannel(context);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers never see an exception.
            e.printStackTrace();
        }

    }

}
