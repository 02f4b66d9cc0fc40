/*
 * Builds the shared NotificationCompat.Builder for push messages with icon, accent color, title,
 * text, auto-cancel and alert settings. Setting the content intent and posting are left to the
 * caller.
 */
package com.pelvetix.mobile.tmc.push;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelvetix.mobile.tmc.R;

public class PushNotificationBuilder {
    public static NotificationCompat.Builder buildNotification(Context context, String title, String text) {
        NotificationCompat.Builder builder;
        // From 8.0 on, the channel decides sound, vibration and lights. The priority, lights,
        // vibrate and sound calls below therefore only take effect on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "channel_msg");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_stat_a);
        builder.setColor(context.getResources().getColor(R.color.notif_accent));
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Light stays on for 2000 ms, then off for 800 ms.
        builder.setLights(Color.BLUE, 2000, 800);
        // Values alternate off and on in milliseconds: wait 100, vibrate 300, wait 100, vibrate
        // 300.
        builder.setVibrate(new long[]{100, 300, 100, 300});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131689473"), AudioManager.STREAM_NOTIFICATION);
        } else {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131689473"));
        }

        return builder;
    }
}
