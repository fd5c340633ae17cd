/*
 * Posts a notification with a title and one or more lines of text. Tapping it opens
 * FragmentHostingActivity with the extra fragment_id set to 105. The single-line overload wraps
 * its text in a list. The manager is fetched on the first call and cached. Every call uses
 * notification id 1, so each new notification replaces the previous one.
 */
package com.valrarex.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.dradetro.reusable.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationUtils {
    private static NotificationManager notificationManager;

    private NotificationUtils() {

    }

    public static void showNotification(Context context, String title, String content) {
        showNotification(context, title, new ArrayList<>(Arrays.asList(content)));
    }

    public static void showNotification(Context context, String title, List<String> contents) {
        // Null or empty contents post nothing.
        if (contents == null || contents.isEmpty()) {
            return;
        }
        int contentSize = contents.size();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_logo_small);
        builder.setLargeIcon(BitmapUtils.resourceToBitmap(context, R.mipmap.ic_launcher));
        // The pattern is wait 0 ms, vibrate 300 ms, pause 300 ms, vibrate 300 ms.
        builder.setVibrate(new long[]{0, 300, 300, 300});
        builder.setContentTitle(title);
        // The collapsed view shows only the first line.
        builder.setContentText(contents.get(0));
        // The inbox style is used only for two or more lines, and it lists every line, including
        // the first.
        if (contentSize > 1) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.setBigContentTitle(title);
            for (String line : contents) {
                style.addLine(line);
            }
            builder.setStyle(style);
        }
        Intent intent = new Intent(context, FragmentHostingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", 105);
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true);
        notificationManager.notify(1, builder.build());
    }
}
