package cn.galnefen.rededu.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.obvolor.log.CustomLog;

/** The app's notifications: those of the calls, one per other party (its nube). */
public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    private static final String CHANNEL_CALLS = "im_calls";

    /** Whether the user lets the app show notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The caller's notification while the callee's phone rings. */
    public static void sendCallingNotification(String nube, String title) {
        notify(nube, title, null, true);
    }

    /** The callee's notification of an incoming call. */
    public static void onSendCallingNotification(String nube, String title) {
        notify(nube, title, null, true);
    }

    /** The callee's notification of a call the caller cancelled or that was not answered. */
    public static void onSendCancelCallNotification(String nube, String title) {
        notify(nube, title, null, false);
    }

    /** The notification of a call in progress, with its running time. */
    public static void sendCommunicatingNotify(String nickName, String nube, String headUrl, int communicateType,
                                               String time) {
        Context context = MedicalApplication.getContext();
        String kind = context.getString(communicateType == 2 ? R.string.voice_call : R.string.video_call);
        notify(nube, nickName, kind + " " + time, true);
    }

    /** Removes the notification of the other party. */
    public static void cancelNewMsgNotifacation(String nube) {
        NotificationManagerCompat.from(MedicalApplication.getContext()).cancel(id(nube));
    }

    public static void cancelAllNotifacation() {
        NotificationManagerCompat.from(MedicalApplication.getContext()).cancelAll();
    }

    private static void notify(String nube, String title, String text, boolean ongoing) {
        Context context = MedicalApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_CALLS) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_CALLS,
                    context.getString(R.string.phone_msg_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        CustomLog.i(TAG, "notify() | nube = " + nube + " | title = " + title);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_CALLS)
                .setSmallIcon(R.drawable.host_ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true)
                .setAutoCancel(!ongoing);
        manager.notify(id(nube), builder.build());
    }

    private static int id(String nube) {
        return nube == null ? 0 : nube.hashCode();
    }
}
