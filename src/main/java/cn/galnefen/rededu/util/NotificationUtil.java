package cn.galnefen.rededu.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** The app's notifications. */
public class NotificationUtil {

    /** Whether the user lets the app show notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
